/*
 * Serializable wrapper decoding a JSON object whose required "instructor" field holds one
 * InstructorDto.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class InstructorResponse(
    val instructor: InstructorDto
)
