/*
 * Serializable request in which numeComplet maps to the JSON key nume_complet, telefon is required
 * and email may be null.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfilRequest(
    @SerialName("nume_complet") val numeComplet: String,
    val telefon: String,
    val email: String? = null
)
