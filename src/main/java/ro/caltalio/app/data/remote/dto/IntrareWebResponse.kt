/*
 * Serializable response holding one "url" string, which is required because it has no default.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class IntrareWebResponse(
    val url: String
)
