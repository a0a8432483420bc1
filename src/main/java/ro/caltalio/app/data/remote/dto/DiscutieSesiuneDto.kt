/*
 * Serializable session record with date, status and nested CursDto, mapping snake_case JSON time
 * keys.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Start and end times default to null, so JSON without them still decodes.
 */
@Serializable
data class DiscutieSesiuneDto(
    val id: Int,
    val data: String,
    @SerialName("ora_inceput") val oraInceput: String? = null,
    @SerialName("ora_sfarsit") val oraSfarsit: String? = null,
    val status: String,
    val curs: CursDto,
)
