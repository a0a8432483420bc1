/*
 * Wraps the de_confirmat array of DeConfirmatDto entries; if the key is missing, it decodes to an
 * empty list.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeConfirmatResponse(
    @SerialName("de_confirmat") val deConfirmat: List<DeConfirmatDto> = emptyList()
)
