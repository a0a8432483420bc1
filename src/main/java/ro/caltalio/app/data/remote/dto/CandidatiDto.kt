/*
 * Deserializes a JSON object holding two lists of person chip entries.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys in the JSON become empty lists.
 */
@Serializable
data class CandidatiDto(
    @SerialName("ai_antrenorilor") val aiAntrenorilor: List<ChipPersoanaDto> = emptyList(),
    val altii: List<ChipPersoanaDto> = emptyList(),
)
