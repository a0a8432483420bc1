package ro.caltalio.app.ui.dashboard

import ro.caltalio.app.data.remote.dto.AcasaCursantResponse

/** Starea ecranului „Acasa cursant". */
data class AcasaCursantUiState(
    val seIncarca: Boolean = true,
    val date: AcasaCursantResponse? = null,
    val eroare: String? = null,
    val seReimprospateaza: Boolean = false,
    /** id-urile programărilor aflate în procesare. */
    val inProcesare: Set<Int> = emptySet(),
    val eroareActiune: String? = null,
    val incarcatLa: Long = 0,
)
