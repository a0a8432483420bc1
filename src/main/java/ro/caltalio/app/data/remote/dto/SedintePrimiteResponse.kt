package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Raspunsul cu sedintele primite. `sedinte` este obligatoriu;
 * `de_programat`, `sali` si `stiluri` pot lipsi si primesc valori implicite.
 */
@Serializable data class SedintePrimiteResponse(
    val sedinte: List<SedintaPrivataDto>,
    @SerialName("de_programat") val deProgramat: Int = 0,
    val sali: List<SalaMiniDto> = emptyList(),
    val stiluri: List<StilDto> = emptyList()
)
