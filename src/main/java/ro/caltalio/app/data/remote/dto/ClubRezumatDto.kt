package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Rezumatul clubului: 3 metrici + sesiunile de azi.
 */
@Serializable
data class ClubRezumatDto(
    val membri: Int = 0,
    @SerialName("cursuri_active") val cursuriActive: Int = 0,
    @SerialName("total_sesiuni_azi") val totalSesiuniAzi: Int = 0,
    @SerialName("sesiuni_azi") val sesiuniAzi: List<ProgramareDto> = emptyList(),
)
