/*
 * Serializable payload with required scop, titlu and text, plus an optional cursId and a fixat
 * flag that defaults to false.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnuntRequest(
    val scop: String,
    val titlu: String,
    val text: String,
    @SerialName("curs_id") val cursId: Int? = null,
    val fixat: Boolean = false
)
