/*
 * Response model read through kotlinx.serialization, whose only required field is sesiune.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Keys missing from the payload take the constructor defaults: an empty list, zero counts or null
 * actiuni.
 */
@Serializable
data class FisaPrezentaResponse(
    val sesiune: SesiuneFisaDto,
    val participanti: List<ParticipantFisaDto> = emptyList(),
    val prezenti: Int = 0,
    val total: Int = 0,
    val actiuni: ActiuniSesiuneDto? = null
)
