/*
 * Holds one course record decoded with kotlinx.serialization, mapping snake_case JSON keys onto
 * Kotlin properties.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, nume and stilId are required; absent optional keys decode to null or an empty list.
 */
@Serializable
data class CursDto(
    val id: Int,
    val nume: String,
    @SerialName("stil_id") val stilId: Int,
    val stil: String? = null,
    val instructor: InstructorDto? = null,
    val locatie: String? = null,
    @SerialName("locatie_maps_url") val locatieMapsUrl: String? = null,
    @SerialName("navigare_url") val navigareUrl: String? = null,
    @SerialName("instructori_suplimentari") val instructoriSuplimentari: List<InstructorDto> = emptyList(),
)
