/*
 * Holds one session decoded from JSON, mapping snake_case keys to camelCase properties through
 * SerialName, with a nested CursDto and an optional RezervareDto.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys with defaults may be missing from the JSON and then decode to null, an empty list or false,
 * while a missing key without a default makes decoding throw.
 */
@Serializable
data class SesiuneDto(
    val id: Int,
    val data: String,
    @SerialName("ora_inceput") val oraInceput: String? = null,
    @SerialName("ora_sfarsit") val oraSfarsit: String? = null,
    val status: String,
    val curs: CursDto,
    @SerialName("locuri_libere") val locuriLibere: Int,
    @SerialName("este_plina") val estePlina: Boolean,
    @SerialName("rezervare_proprie") val rezervareProprie: RezervareDto? = null,
    @SerialName("teme_acceptate") val temeAcceptate: List<String> = emptyList(),
    @SerialName("in_grupa") val inGrupa: Boolean = false,
)
