package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Antetul fișei de prezență: sesiunea și starea ei. */
@Serializable
data class SesiuneFisaDto(
    val id: Int,
    val curs: String,
    val data: String,
    @SerialName("ora_inceput") val oraInceput: String,
    @SerialName("ora_sfarsit") val oraSfarsit: String? = null,
    val status: String,
    @SerialName("a_inceput") val aInceput: Boolean = false,
    val incheiata: Boolean = false,
    val instructor: ChipPersoanaDto? = null,
    @SerialName("are_inlocuitor") val areInlocuitor: Boolean = false,
    val note: String? = null,
)
