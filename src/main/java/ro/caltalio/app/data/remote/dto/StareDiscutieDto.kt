package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Ce poate face utilizatorul curent în discuție
@Serializable
data class StareDiscutieDto(
    @SerialName("poate_scrie")    val poateScrie: Boolean,
    @SerialName("poate_vota")     val poateVota: Boolean,
    @SerialName("poate_decide")   val poateDecide: Boolean,
    @SerialName("final")          val incheiata: Boolean,
    val motiv: String? = null,
    val participanti: Int,
)
