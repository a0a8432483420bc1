/*
 * Serializable record of an integer id and a status string.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RezervareDto(
    val id: Int,
    val status: String
)
