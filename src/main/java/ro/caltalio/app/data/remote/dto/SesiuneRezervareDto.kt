/*
 * Pairs a full session with its reservation as two nested serialized objects.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SesiuneRezervareDto(
    val sesiune: SesiuneDto,
    val rezervare: RezervareDto
)
