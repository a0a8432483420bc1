/*
 * Holds the immutable screen state, plus the key-to-label pairs offered for filtering, payment
 * type and payment method. The default filtru "toti" and the FormularPlata defaults "cotizatie"
 * and "cash" are the first keys of their lists.
 */
package ro.caltalio.app.ui.cotizatii

import ro.caltalio.app.data.remote.dto.RezumatCasaDto
import ro.caltalio.app.data.remote.dto.SituatieDto

/**
 * By default the screen is loading with empty lists. restantaMea is kept as text starting at
 * "0.00", and formular stays null while no payment form exists.
 */
data class CotizatiiUiState(
    val isLoading: Boolean = true,
    val aleMele: List<SituatieDto> = emptyList(),
    val restantaMea: String = "0.00",
    val areCasa: Boolean = false,
    val rezumat: RezumatCasaDto = RezumatCasaDto(),
    val cursanti: List<SituatieDto> = emptyList(),
    val filtru: String = "toti",
    val cauta: String = "",
    val filaCasa: Boolean = false,
    val formular: FormularPlata? = null,
    val mesajSucces: String? = null,
    val eroare: String? = null,
)

/**
 * Each pair is a stored key followed by its displayed label.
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
 * Payment methods as key-to-label pairs.
 */
val METODE_PLATA = listOf(
    "cash" to "Cash",
    "transfer" to "Transfer bancar",
    "alta" to "Altfel",
)
