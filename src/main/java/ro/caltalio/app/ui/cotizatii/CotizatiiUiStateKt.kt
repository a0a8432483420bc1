@file:JvmName("CotizatiiUiStateKt")

package ro.caltalio.app.ui.cotizatii

/**
 * Pairs of stored key and shown label; CotizatiiUiState.filtru holds a key.
 */
val FILTRE_CASA = listOf(
    "toti" to "Toti",
    "cu_restanta" to "Cu restanta",
    "la_zi" to "La zi",
    "fara_cotizatie" to "Fara cotizatie",
)

/** Tipurile de încasare, fiecare cu eticheta afișată. */
val TIPURI_PLATA = listOf(
    "cotizatie" to "Cotizatie lunara",
    "examen" to "Taxa de examen",
    "echipament" to "Echipament",
    "sedinta" to "Antrenament privat",
    "alta" to "Alta incasare",
)

/**
 * "cash" is FormularPlata's default metoda.
 */
val METODE_PLATA = listOf(
    "cash" to "Cash",
    "transfer" to "Transfer bancar",
    "alta" to "Altfel",
)
