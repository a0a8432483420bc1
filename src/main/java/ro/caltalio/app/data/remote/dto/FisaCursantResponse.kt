/*
 * Decodes a student-record response with kotlinx.serialization; only membru is required, while
 * absent keys fall back to null, empty lists or false.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Two properties take snake_case JSON keys through SerialName, and the rest are keyed by their
 * property names.
 */
@Serializable
data class FisaCursantResponse(
    val membru: MembruFisaDto,
    val legatura: String? = null,
    @SerialName("legatura_din")
    val legaturaDin: String? = null,
    val actiuni: List<String> = emptyList(),
    val progres: List<ProgresCursDto> = emptyList(),
    val grade: List<GradFisaDto> = emptyList(),
    @SerialName("poate_acorda_grad")
    val poateAcordaGrad: Boolean = false,
    val stiluri: List<StilDto> = emptyList(),
    val prezente: List<PrezentaCursantDto> = emptyList(),
    val urmatoarea: SesiuneScurtaDto? = null,
    val cotizatie: CotizatieCursantDto? = null,
)
