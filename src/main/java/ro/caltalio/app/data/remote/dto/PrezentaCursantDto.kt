/*
 * Serializable record decoded from JSON whose key sesiune_id maps to sesiuneId; when the sursa
 * field is missing it decodes as null.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PrezentaCursantDto(
    @SerialName("sesiune_id") val sesiuneId: Int,
    val curs: String,
    val data: String,
    val prezent: Boolean,
    val sursa: String? = null
)
