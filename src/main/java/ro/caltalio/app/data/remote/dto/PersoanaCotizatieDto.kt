/*
 * Serializable person record whose nume_complet and poza_url fields map from snake_case JSON keys.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * telefon and pozaUrl default to null, so JSON lacking those keys still decodes.
 */
@Serializable
data class PersoanaCotizatieDto(
    val id: Int,
    @SerialName("nume_complet") val numeComplet: String,
    val telefon: String? = null,
    @SerialName("poza_url") val pozaUrl: String? = null
)
