/*
 * Serializable request body that encodes as a JSON object with one string field, "cale".
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class IntrareWebRequest(
    val cale: String
)
