/*
 * Holds a decoded discussion payload: optional session and closing message, required state and
 * last id, plus message, deletion, theme and vote data.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from the JSON, but decoding fails when stare or ultim_id is
 * missing, since neither has a default.
 */
@Serializable
data class DiscutieResponse(
    val sesiune: DiscutieSesiuneDto? = null,
    val stare: StareDiscutieDto,
    @SerialName("mesaj_inchidere") val mesajInchidere: String? = null,
    val mesaje: List<MesajDto> = emptyList(),
    val sterse: List<MesajStersDto> = emptyList(),
    @SerialName("ultim_id") val ultimId: Int,
    val teme: List<TemaDto> = emptyList(),
    @SerialName("total_voturi") val totalVoturi: Int = 0,
)
