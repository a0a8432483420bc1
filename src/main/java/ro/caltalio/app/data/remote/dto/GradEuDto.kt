/*
 * kotlinx.serialization record: nume must be present, while a missing stil decodes as null.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GradEuDto(
    val nume: String,
    val stil: String? = null,
)
