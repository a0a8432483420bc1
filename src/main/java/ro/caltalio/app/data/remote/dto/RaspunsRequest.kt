/*
 * Serializable request body carrying one optional raspuns string, null when not given.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RaspunsRequest(
    val raspuns: String? = null,
)
