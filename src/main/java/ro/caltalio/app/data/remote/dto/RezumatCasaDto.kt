package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DTO pentru rezumatul casei.
 */
@Serializable
data class RezumatCasaDto(
    @SerialName("incasat_luna") val incasatLuna: String = "0.00",
    @SerialName("de_incasat_luna") val deIncasatLuna: String = "0.00",
    val restante: String = "0.00",
    val cursanti: Int = 0,
    @SerialName("cu_restanta") val cuRestanta: Int = 0,
    @SerialName("fara_cotizatie") val faraCotizatie: Int = 0,
)
