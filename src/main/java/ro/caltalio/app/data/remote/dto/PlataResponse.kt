/*
 * Wraps one PlataDto under the serialized key "plata" for kotlinx serialization.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PlataResponse(
    val plata: PlataDto,
)
