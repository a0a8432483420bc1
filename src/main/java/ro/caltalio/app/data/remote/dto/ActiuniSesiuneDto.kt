package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Acțiunile asupra sesiunii pe care le are antrenorul; instructorii care o pot ține în locul lui. */
@Serializable
data class ActiuniSesiuneDto(
    val inlocuitori: List<ChipPersoanaDto> = emptyList(),
)
