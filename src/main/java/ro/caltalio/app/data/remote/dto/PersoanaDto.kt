/*
 * Serializable person record with no telefon field; pozaUrl defaults to null, so JSON without
 * poza_url still decodes.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PersoanaDto(
    val id: Int,
    @SerialName("nume_complet") val numeComplet: String,
    @SerialName("poza_url") val pozaUrl: String? = null
)
