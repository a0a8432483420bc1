package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Progresul cursantului la un curs. */
@Serializable
data class ProgresCursDto(
    @SerialName("curs_id") val cursId: Int,
    val curs: String,
    val procent: Int,
    @SerialName("stabilit_de_antrenor") val stabilitDeAntrenor: Boolean = false,
    val prezente: Int = 0,
    val tinta: Int = 0,
)
