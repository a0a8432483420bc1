package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Starea cotizației unui cursant: [cotizatie] și [restanta] ca sume text,
 *  [laZi] dacă e la zi cu plata, [lunaCurenta] pentru luna curentă. */
@Serializable
data class CotizatieCursantDto(
    val cotizatie: String? = null,
    val restanta: String? = null,
    @SerialName("la_zi") val laZi: Boolean = true,
    @SerialName("luna_curenta") val lunaCurenta: LunaCotizatieScurtaDto? = null,
)
