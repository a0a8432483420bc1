package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Cererea unei ședințe private; zilele 0 = luni. */
@Serializable
data class CerereSedintaRequest(
    @SerialName("instructor_id") val instructorId: Int,
    @SerialName("stil_id") val stilId: Int?,
    val tema: String?,
    @SerialName("zile_preferate") val zile: List<Int>?,
    @SerialName("ora_preferata_inceput") val oraDeLa: String?,
    @SerialName("ora_preferata_sfarsit") val oraPanaLa: String?,
)
