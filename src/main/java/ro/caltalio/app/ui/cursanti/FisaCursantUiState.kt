package ro.caltalio.app.ui.cursanti

import ro.caltalio.app.data.remote.dto.FisaCursantResponse

/** Ce afiseaza ecranul fisei: incarcare, eroare de citire, fisa propriu-zisa. */
data class FisaCursantUiState(
    val seIncarca: Boolean = true,
    val eroare: String? = null,
    val fisa: FisaCursantResponse? = null,
    /** Trimitere in curs (grad / progres / legatura): nu dubla un tap. */
    val seTrimite: Boolean = false,
    val eroareActiune: String? = null,
    /** Mesaj scurt confirmand actiunea ("Cererea a fost acceptata..."). */
    val mesaj: String? = null,
)
