package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Răspuns cu rezumatul casei și situațiile cursanților.
 *
 * Câmpurile lipsă din JSON primesc valori implicite: `rezumat` gol,
 * `cursanti` listă goală.
 */
@Serializable
data class CasaResponse(
    val rezumat: RezumatCasaDto = RezumatCasaDto(),
    val cursanti: List<SituatieDto> = emptyList(),
)
