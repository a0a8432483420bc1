@file:JvmName("TarifeViewModelKt")

package ro.caltalio.app.ui.profil

import java.math.BigDecimal
import java.util.Locale

internal const val FARA_RETEA = "Nu s-a putut contacta serverul. Verifica conexiunea."

/**
 * Suma scrisă de utilizator, ca număr.
 *
 * Textul gol sau care nu e număr dă `null`. Virgula e acceptată ca separator
 * zecimal.
 */
fun sumaDinText(text: String): BigDecimal? {
    // "12,5" becomes "12.5"; text with several commas then fails to parse.
    val curat = text.trim().replace(',', '.')
    if (curat.isEmpty()) return null
    return curat.toBigDecimalOrNull()
}

/** Gol, sau un număr ≥ 0. */
fun sumaValida(text: String): Boolean {
    if (text.isBlank()) return true
    return (sumaDinText(text) ?: return false).signum() >= 0
}

/**
 * Suma așa cum se arată în câmp: `50` dacă e rotundă, altfel cu două zecimale
 * și virgulă.
 */
fun sumaDeAfisat(suma: String?): String {
    val valoare = suma?.toBigDecimalOrNull() ?: return ""
    // "50.00" strips to scale -1 and shows as "50"; "12.5" shows as "12,50".
    return if (valoare.stripTrailingZeros().scale() <= 0) {
        valoare.stripTrailingZeros().toPlainString()
    } else {
        String.format(Locale.ROOT, "%.2f", valoare).replace('.', ',')
    }
}

/**
 * Două sume sunt aceleași dacă sunt ca număr, nu ca text: `50` și `50,00` nu
 * sunt lucruri diferite; din câmp una iese rotundă, cealaltă cu zecimale.
 *
 * Fără asta formularul ar spune că se pregătește să salveze ce e deja pe
 * server, doar că scris altfel.
 */
internal fun aceeasiSuma(text: String, salvata: String?): Boolean {
    val azi = sumaDinText(text)
    val asta = salvata?.toBigDecimalOrNull()
    // Two empty values match; an empty value and a set one do not.
    if (azi == null || asta == null) return azi == null && asta == null
    // compareTo ignores scale, unlike equals, which tells 50 and 50.00 apart.
    return azi.compareTo(asta) == 0
}
