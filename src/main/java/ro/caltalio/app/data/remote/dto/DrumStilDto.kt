/*
 * Holds one style entry decoded from JSON by kotlinx.serialization, mapping the snake_case keys to
 * properties.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only stilId and stil are required; when absent, grad and urmatoarea become null, antrenamente
 * becomes zero, and both flags become false.
 */
@Serializable
data class DrumStilDto(
    @SerialName("stil_id") val stilId: Int,
    val stil: String,
    val grad: String? = null,
    val antrenamente: Int = 0,
    @SerialName("in_afara_scarii") val inAfaraScarii: Boolean = false,
    @SerialName("cel_mai_inalt") val celMaiInalt: Boolean = false,
    val urmatoarea: UrmatoareaTreaptaDto? = null,
)
