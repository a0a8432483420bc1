package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Pulsul cursanților: totaluri, prezențele pe săptămâni, cine e „gata" de examen
 * și cine lipsește, fiecare listă însoțită de totalul ei.
 */
@Serializable
data class PulsCursantiDto(
    val total: Int,
    val activi: Int,
    val noi: Int = 0,
    val saptamani: List<SaptamanaPrezenteDto> = emptyList(),
    @SerialName("gata_de_examen") val gataDeExamen: List<ChipPersoanaDto> = emptyList(),
    @SerialName("total_gata_de_examen") val totalGataDeExamen: Int = 0,
    val absenti: List<ChipPersoanaDto> = emptyList(),
    @SerialName("total_absenti") val totalAbsenti: Int = 0,
)
