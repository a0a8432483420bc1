/*
 * Serializable pair of a numeric id and a required eticheta string.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MesajStersDto(
    val id: Int,
    val eticheta: String
)
