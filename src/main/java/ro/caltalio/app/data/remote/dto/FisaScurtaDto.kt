/*
 * Carries one session summary decoded by kotlinx.serialization; @SerialName maps the snake_case
 * JSON keys onto the camelCase properties.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys with defaults may be absent from the JSON: status then becomes "programata", flags become
 * false and counts become zero.
 */
@Serializable
data class FisaScurtaDto(
    @SerialName("sesiune_id")   val sesiuneId: Int,
    val curs: String,
    val stil: String? = null,
    val data: String,
    @SerialName("ora_inceput")  val oraInceput: String,
    @SerialName("ora_sfarsit")  val oraSfarsit: String,
    val status: String = "programata",
    @SerialName("a_inceput")    val aInceput: Boolean = false,
    val incheiata: Boolean = false,
    val rezervati: Int = 0,
    val prezenti: Int = 0
)
