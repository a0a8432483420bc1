/*
 * Serializable response whose sedinta object is required, while the sali and stiluri lists fall
 * back to empty when missing from the JSON.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SedintaDetaliiResponse(
    val sedinta: SedintaPrivataDto,
    val sali: List<SalaMiniDto> = emptyList(),
    val stiluri: List<StilDto> = emptyList(),
)
