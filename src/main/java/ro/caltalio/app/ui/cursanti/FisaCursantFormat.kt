/*
 * Turns raw fields of a coach's member sheet into display text: short Romanian dates, the
 * relationship sentence, a WhatsApp link built from a phone number, and the progress caption.
 * Where input cannot be read, relatia drops the date and linkWhatsapp returns null, instead of
 * throwing. The caption uses the singular only for a target of exactly 1, so 1 gives "1 din 1
 * prezenta" and 5 gives "3 din 5 prezente".
 */
package ro.caltalio.app.ui.cursanti

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

import ro.caltalio.app.data.remote.dto.FisaCursantResponse

// -----------------------------------------------------------------------------
// Formatul datelor
// -----------------------------------------------------------------------------

private val LUNI_SCURTE = listOf(
    "ian.", "feb.", "mar.", "apr.", "mai", "iun.",
    "iul.", "aug.", "sept.", "oct.", "nov.", "dec.",
)

/** Data scurtă pentru rânduri înguste ("17 iul. 2026"). */
public fun dataScurta(zi: LocalDate): String =
    "${zi.dayOfMonth} ${LUNI_SCURTE[zi.monthValue - 1]} ${zi.year}"

/** «Legătura» în limba antrenorului. */
public fun relatia(f: FisaCursantResponse): String {
    // legaturaDin is parsed whatever the status, but only the acceptat branch shows the date.
    val din = f.legaturaDin?.let {
        try {
            // The value is read as an ISO instant and its date is taken in the device time zone.
            // If it cannot be read, the date is simply omitted.
            Instant.parse(it).atZone(ZoneId.systemDefault()).toLocalDate()
        } catch (_: Throwable) {
            null
        }
    }
    // A null or unknown status is shown as attending the coach's groups.
    return when (f.legatura) {
        "in_asteptare" -> "Cere sa vina la tine"
        "exclus" -> "Nu mai poate veni la tine"
        "acceptat" -> "Vine la tine" + (din?.let { " din ${dataScurta(it)}" } ?: "")
        else -> "Vine la grupele tale"
    }
}

/** Linkul către conversația WhatsApp cu numărul, în format internațional; null
 *  dacă numărul are mai puțin de 9 cifre. */
public fun linkWhatsapp(telefon: String?): String? {
    // Spaces, "+" and dashes are removed. A null phone gives no link.
    val cifre = telefon?.filter { it.isDigit() } ?: return null
    // Length is checked on the raw digits, before any prefix change.
    if (cifre.length < 9) return null
    // Examples: 0040712345678 loses two zeros and gives 40712345678; 0712345678 also becomes
    // 40712345678; 712345678, with 9 digits, gets 40 in front.
    val international = when {
        // "0040" loses its two zeros, and a leading "0" is replaced by "40". Any other number is
        // assumed to lack the country code.
        cifre.startsWith("0040") -> cifre.drop(2)
        // Already international, so it is kept unchanged.
        cifre.startsWith("40") -> cifre
        cifre.startsWith("0") -> "40" + cifre.drop(1)
        else -> "40$cifre"
    }
    // The number is appended as digits only, without a plus sign.
    return "https://wa.me/$international"
}

/** Textul de sub cifra de progres: prezențe din țintă și, dacă e cazul,
 *  că ținta a fost stabilită de antrenor. */
public fun detaliuProgres(prezente: Int, tinta: Int, stabilit: Boolean): String =
    "$prezente din $tinta ${if (tinta == 1) "prezenta" else "prezente"}" +
        if (stabilit) " · stabilit de tine" else ""
