/*
 * Server record of an event registration: its id and status string.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class InscriereEvenimentDto(
    val id: Int,
    val status: String,
)
