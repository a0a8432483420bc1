/*
 * Describes a JSON response decoded by kotlinx.serialization, whose snake_case keys map through
 * SerialName to camelCase properties.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to an empty list or zero; rataPrezenta
 * alone is nullable and defaults to null, which keeps absent apart from zero.
 */
@Serializable
data class ProgresCursantResponse(
    val drum: List<DrumStilDto> = emptyList(),
    @SerialName("de_confirmat") val deConfirmat: List<DeConfirmatDto> = emptyList(),
    @SerialName("total_prezente") val totalPrezente: Int = 0,
    @SerialName("ore_estimate") val oreEstimate: Double = 0.0,
    @SerialName("rata_prezenta") val rataPrezenta: Int? = null,
    @SerialName("total_inregistrate") val totalInregistrate: Int = 0,
    @SerialName("prezente_recente") val prezenteRecente: List<PrezentaRecentaDto> = emptyList(),
    val grupe: List<ProgresGrupaDto> = emptyList(),
    val grade: List<GradIstoricDto> = emptyList()
)
