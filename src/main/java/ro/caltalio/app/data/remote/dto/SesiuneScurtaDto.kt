/*
 * Compact session summary that maps the sesiune_id and ora_inceput keys to camelCase properties;
 * an absent ora_inceput decodes to null.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SesiuneScurtaDto(
    @SerialName("sesiune_id") val sesiuneId: Int,
    val curs: String,
    val data: String,
    @SerialName("ora_inceput") val oraInceput: String? = null
)
