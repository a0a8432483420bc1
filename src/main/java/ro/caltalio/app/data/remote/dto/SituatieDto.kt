/*
 * Holds a member's dues situation as decoded from serialized keys such as la_zi; the derived flags
 * below are recomputed from the raw fields on every read.
 */
package ro.caltalio.app.data.remote.dto

import java.math.BigDecimal
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Situația de cotizație: luna curentă, lunile de cotizație și istoricul plăților.
 */
@Serializable
data class SituatieDto(
    val instructor: PersoanaCotizatieDto,
    val membru: PersoanaCotizatieDto,
    val cotizatie: String? = null,
    val restanta: String = "0.00",
    @SerialName("la_zi") val laZi: Boolean = true,
    @SerialName("luna_curenta") val lunaCurenta: LunaCotizatieDto? = null,
    val luni: List<LunaCotizatieDto> = emptyList(),
    val plati: List<PlataDto> = emptyList(),
) {
    /**
     * True only when cotizatie is non-null; its content is not checked.
     */
    val areCotizatie: Boolean get() = cotizatie != null

    /**
     * restanta is compared to BigDecimal.ZERO after conversion by caNumar, so only a positive
     * amount counts as arrears.
     */
    val areRestanta: Boolean get() = caNumar(restanta) > BigDecimal.ZERO

    /** Lunile neachitate, fără luna curentă ([lunaCurenta]). */
    val luniRestante: List<LunaCotizatieDto>
        get() = luni.filter { !it.achitata && it.luna != lunaCurenta?.luna }
}
