/*
 * Decodes one JSON record with kotlinx.serialization; SerialName maps the snake_case keys to
 * camelCase properties, and sursa falls back to null when its key is missing.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PrezentaRecentaDto(
    @SerialName("sesiune_id") val sesiuneId: Int,
    val titlu: String,
    val data: String,
    @SerialName("ora_inceput") val oraInceput: String,
    val prezent: Boolean,
    val sursa: String? = null,
)
