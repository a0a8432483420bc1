/*
 * Decodes the stiluri JSON array into StilDto items; with no default, a missing key fails
 * decoding.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StiluriResponse(
    val stiluri: List<StilDto>
)
