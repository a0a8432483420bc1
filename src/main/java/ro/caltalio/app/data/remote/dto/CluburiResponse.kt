/*
 * Holds a decoded JSON response: an optional integer id and three ClubDto lists, each read from
 * its snake_case key.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys absent from the JSON decode to null or an empty list, so a response missing some of them
 * still parses.
 */
@Serializable
data class CluburiResponse(
    @SerialName("curent_id") val curentId: Int? = null,
    @SerialName("cluburi_mele") val cluburiMele: List<ClubDto> = emptyList(),
    @SerialName("cereri_mele") val cereriMele: List<ClubDto> = emptyList(),
    @SerialName("de_alaturat") val deAlaturat: List<ClubDto> = emptyList(),
)
