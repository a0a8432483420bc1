/*
 * Serializable wrapper decoding a JSON object whose required "instructori" field holds a list of
 * InstructorDto.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class InstructoriResponse(
    val instructori: List<InstructorDto>
)
