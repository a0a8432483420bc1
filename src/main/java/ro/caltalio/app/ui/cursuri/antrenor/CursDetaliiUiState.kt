package ro.caltalio.app.ui.cursuri.antrenor

import ro.caltalio.app.data.remote.dto.CandidatiDto
import ro.caltalio.app.data.remote.dto.DetaliiCursResponse

/** Starea ecranului de detaliu al unui curs. */
data class CursDetaliiUiState(
    val isLoading: Boolean = true,
    val eroare: String? = null,
    val detalii: DetaliiCursResponse? = null,
    val seGenereaza: Boolean = false,
    val eroareActiune: String? = null,
    val mesajActiune: String? = null,
    val grupaInProcesare: Set<Int> = emptySet(),
    val candidati: CandidatiDto? = null,
)
