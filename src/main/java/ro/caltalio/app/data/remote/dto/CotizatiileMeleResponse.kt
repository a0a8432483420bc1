package ro.caltalio.app.data.remote.dto

import java.math.BigDecimal
import kotlinx.serialization.Serializable

/** Răspunsul cu situația cotizațiilor. */
@Serializable
data class CotizatiileMeleResponse(
    /** Restanța agregată, ca text zecimal ("0.00" implicit). */
    val restanta: String = "0.00",
    val situatii: List<SituatieDto> = emptyList(),
) {
    /**
     * Uses compareTo, so "0.00" equals zero despite scale; only positive debt counts.
     */
    val areRestanta: Boolean get() = caNumar(restanta) > BigDecimal.ZERO
}
