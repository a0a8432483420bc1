/*
 * Holds one JSON item via kotlinx serialization; a missing descriere decodes as null.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StilDto(
    val id: Int,
    val nume: String,
    val descriere: String? = null
)
