package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys fall back to defaults: absent necesita_aprobare reads as true, evidenta_pornita as
 * 0.
 */
@Serializable
data class TarifeDto(
    @SerialName("necesita_aprobare") val necesitaAprobare: Boolean = true,
    // Amounts arrive as strings, or null when not set.
    @SerialName("tarif_sedinta") val tarifSedinta: String? = null,
    @SerialName("cotizatie_lunara") val cotizatieLunara: String? = null,
    @SerialName("evidenta_pornita") val evidentaPornita: Int = 0,
)
