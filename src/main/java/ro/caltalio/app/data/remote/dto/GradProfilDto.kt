/*
 * Decodes a JSON record that requires only nume; a missing stil or stil_id key decodes as null.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GradProfilDto(
    val nume: String,
    val stil: String? = null,
    @SerialName("stil_id") val stilId: Int? = null
)
