/*
 * Defines a response model that kotlinx.serialization decodes from JSON, mapping the snake_case
 * keys to camelCase properties through @SerialName.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the JSON decodes to null, false or an empty
 * list instead of failing.
 */
@Serializable
data class AcasaCursantResponse(
    @SerialName("acum_local") val acumLocal: String? = null,
    val eu: EuDto? = null,
    val urmatoarea: ProgramareDto? = null,
    val calendar: List<ProgramareDto> = emptyList(),
    @SerialName("are_grupa") val areGrupa: Boolean = false,
    @SerialName("de_confirmat") val deConfirmat: List<DeConfirmatDto> = emptyList(),
    val drum: List<DrumStilDto> = emptyList(),
    val antrenori: List<ChipPersoanaDto> = emptyList()
)
