package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Totalurile cotizațiilor pe o lună; sumele vin ca text.
 */
@Serializable
data class CotizatiiLunaDto(
    val luna: String,
    val incasat: String,
    @SerialName("de_incasat") val deIncasat: String,
    val restante: String,
    @SerialName("cu_restanta") val cuRestanta: Int = 0,
    val cursanti: Int = 0,
)
