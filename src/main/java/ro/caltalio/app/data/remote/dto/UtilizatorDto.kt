/*
 * Maps a user JSON object to Kotlin, binding its snake_case keys to camelCase properties through
 * @SerialName.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be absent from the JSON, but id, numeComplet, telefon,
 * emailVerificat and rol have none, so decoding throws a SerializationException if any is missing.
 */
@Serializable
data class UtilizatorDto(
    val id: Int,
    @SerialName("nume_complet") val numeComplet: String,
    val telefon: String,
    val email: String? = null,
    @SerialName("email_verificat") val emailVerificat: Boolean,
    @SerialName("zile_ramase_verificare") val zileRamaseVerificare: Int? = null,
    val rol: String,
    @SerialName("data_inscriere") val dataInscriere: String? = null,
    @SerialName("poza_url") val pozaUrl: String? = null,
    @SerialName("poza_incarcata") val pozaIncarcata: Boolean = false,
    val grade: List<GradProfilDto> = emptyList(),
    @SerialName("poate_administra") val poateAdministra: Boolean = false,
)
