/*
 * Serializable payload with required titlu and text and a nullable fixat that defaults to null.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AnuntEditRequest(
    val titlu: String,
    val text: String,
    val fixat: Boolean? = null
)
