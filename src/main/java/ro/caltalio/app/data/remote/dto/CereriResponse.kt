/*
 * Wraps the cereri JSON object, which has no default, so decoding requires that key.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CereriResponse(
    val cereri: CereriDeDecisDto
)
