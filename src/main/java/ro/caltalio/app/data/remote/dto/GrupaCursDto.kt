package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Grupa unui curs: membrii, cererile de intrare și sugestiile. */
@Serializable
data class GrupaCursDto(
    val cursanti: List<ChipPersoanaDto> = emptyList(),
    val cereri: List<ChipPersoanaDto> = emptyList(),
    val sugestii: List<ChipPersoanaDto> = emptyList(),
)
