/*
 * Decodes a summary of integer counts from JSON via kotlinx.serialization, mapping snake_case keys
 * onto camelCase properties.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to zero, so absent keys still decode.
 */
@Serializable
data class RezumatCursantiDto(
    val total: Int = 0,
    val acceptati: Int = 0,
    @SerialName("in_asteptare") val inAsteptare: Int = 0,
    @SerialName("la_cursuri") val laCursuri: Int = 0,
    val exclusi: Int = 0,
    @SerialName("activi_30_zile") val activi30Zile: Int = 0,
)
