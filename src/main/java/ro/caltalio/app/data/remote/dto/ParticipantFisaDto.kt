/*
 * Holds one participant entry decoded from JSON by kotlinx.serialization, with snake_case keys
 * mapped onto properties.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if id or nume_complet is missing; any other absent key takes the default shown
 * below.
 */
@Serializable
data class ParticipantFisaDto(
    val id: Int,
    @SerialName("nume_complet") val numeComplet: String,
    @SerialName("poza_url") val pozaUrl: String? = null,
    val prezent: Boolean = false,
    val stare: String = "neconfirmat",
    val eticheta: String = "",
    @SerialName("ora_confirmarii") val oraConfirmarii: String? = null,
)
