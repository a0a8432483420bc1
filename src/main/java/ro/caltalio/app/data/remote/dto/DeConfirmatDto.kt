/*
 * Decodes one JSON entry, mapping its snake_case keys onto camelCase properties; the date and
 * times stay as unparsed strings.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeConfirmatDto(
    @SerialName("sesiune_id") val sesiuneId: Int,
    val titlu: String,
    val data: String,
    @SerialName("ora_inceput") val oraInceput: String,
    @SerialName("ora_sfarsit") val oraSfarsit: String
)
