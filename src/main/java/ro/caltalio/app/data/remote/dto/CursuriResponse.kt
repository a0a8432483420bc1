/*
 * Wraps the sesiuni list, which has no default, so decoding needs it.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CursuriResponse(
    val sesiuni: List<SesiuneDto>,
)
