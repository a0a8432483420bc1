package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** O grupă la care mă pot înscrie. */
@Serializable
data class GrupaDto(
    val id: Int,
    val nume: String,
    val zile: String? = null,
    @SerialName("ora_inceput") val oraInceput: String? = null,
    @SerialName("ora_sfarsit") val oraSfarsit: String? = null,
    val instructor: PersoanaDto? = null,
    val stil: String? = null,
    val cursanti: Int = 0,
    @SerialName("este_a_mea") val esteAMea: Boolean = false,
    @SerialName("ceruta_de_mine") val cerutaDeMine: Boolean = false,
    val stare: String? = null,
)
