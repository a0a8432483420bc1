/*
 * Holds one payment form for a single SituatieDto, with every input kept as raw text. poateTrimite
 * gates submission, and cerere builds the PlataRequest, trimming the text and sending the month
 * only for cotizatie.
 */
package ro.caltalio.app.ui.cotizatii

import java.math.BigDecimal
import ro.caltalio.app.data.remote.dto.LunaCotizatieDto
import ro.caltalio.app.data.remote.dto.PlataRequest
import ro.caltalio.app.data.remote.dto.SituatieDto

data class FormularPlata(
    val cursant: SituatieDto,
    val suma: String = "",
    val tip: String = "cotizatie",
    val luna: String? = null,
    val metoda: String = "cash",
    val nota: String = "",
    val trimitere: Boolean = false,
) {
    val esteCotizatie get() = tip == "cotizatie"

    /**
     * Sending is allowed when no submission is running, the amount parses above zero, and a month
     * is chosen if the type is cotizatie. For example, "abc" or "0" blocks it, while "12.50" as
     * examen passes even with luna null.
     */
    val poateTrimite: Boolean
        get() = !trimitere &&
            (suma.toBigDecimalOrNull() ?: BigDecimal.ZERO) > BigDecimal.ZERO &&
            (!esteCotizatie || luna != null)

    /** Luna se trimite doar pentru cotizație; o notă goală devine null. */
    fun cerere(): PlataRequest = PlataRequest(
        membruId = cursant.membru.id,
        suma = suma.trim(),
        tip = tip,
        luna = if (esteCotizatie) luna else null,
        metoda = metoda,
        nota = nota.trim().ifBlank { null },
    )

    /** Lunile cursantului, în ordine inversă. */
    val luniDeAles: List<LunaCotizatieDto> get() = cursant.luni.reversed()
}
