package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** O intrare din programul meu de pe dashboard. */
@Serializable
data class AgendaIntrareDto(
    @SerialName("sesiune_id") val sesiuneId: Int? = null,
    val titlu: String,
    val data: String,
    @SerialName("ora_inceput") val oraInceput: String? = null,
    @SerialName("ora_sfarsit") val oraSfarsit: String? = null,
    val locatie: String? = null,
)
