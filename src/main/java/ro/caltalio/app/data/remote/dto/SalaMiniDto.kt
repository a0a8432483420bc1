/*
 * Decodes id, alias and adresa from JSON; none has a default, so all three keys are required.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SalaMiniDto(
    val id: Int,
    val alias: String,
    val adresa: String,
)
