package ro.caltalio.app.data.remote.dto

import java.math.BigDecimal

/** Sumă zecimală → afișaj „suma RON" (ex. „260 RON");
 *  valoare goală/ilizibilă → „—". */
fun lei(suma: String?): String =
    suma?.toBigDecimalOrNull()?.stripTrailingZeros()?.toPlainString()?.plus(" RON")
        ?: "—"

/** Sumă zecimală → [BigDecimal] pentru totaluri. Suma ilizibilă
 *  contează ca 0. */
fun caNumar(suma: String?): BigDecimal = suma?.toBigDecimalOrNull() ?: BigDecimal.ZERO
