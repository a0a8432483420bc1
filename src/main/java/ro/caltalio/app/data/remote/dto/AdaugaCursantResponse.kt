/*
 * Decodes a JSON reply carrying a numeric membru_id and a nume_complet string.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails when either key is missing.
 */
@Serializable
data class AdaugaCursantResponse(
    @SerialName("membru_id") val membruId: Int,
    @SerialName("nume_complet") val numeComplet: String
)
