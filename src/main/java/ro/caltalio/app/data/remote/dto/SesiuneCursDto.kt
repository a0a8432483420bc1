/*
 * Decodes one session record from JSON, keeping its date and start and end times as raw strings.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent status, rezervati or incheiata keys take the defaults below.
 */
@Serializable
data class SesiuneCursDto(
    val id: Int,
    val data: String,
    @SerialName("ora_inceput") val oraInceput: String,
    @SerialName("ora_sfarsit") val oraSfarsit: String,
    val status: String = "programata",
    val rezervati: Int = 0,
    val incheiata: Boolean = false
)
