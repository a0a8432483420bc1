package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Progresul meu într-o grupă. */
@Serializable
data class ProgresGrupaDto(
    val curs: String,
    val antrenor: String? = null,
    val procent: Int,
    @SerialName("stabilit_de_antrenor") val stabilitDeAntrenor: Boolean = false,
    val prezente: Int = 0,
    val tinta: Int = 0,
)
