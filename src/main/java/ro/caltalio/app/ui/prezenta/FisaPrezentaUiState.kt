package ro.caltalio.app.ui.prezenta

import ro.caltalio.app.data.remote.dto.CandidatiDto
import ro.caltalio.app.data.remote.dto.FisaPrezentaResponse

/** Starea ecranului de prezență din aplicație. */
data class FisaPrezentaUiState(
    val seIncarca: Boolean = true,
    val eroare: String? = null,
    val fisa: FisaPrezentaResponse? = null,
    // id-urile participanților bifați
    val bifati: Set<Int> = emptySet(),
    val seSalveaza: Boolean = false,
    val eroareActiune: String? = null,
    val salvata: Boolean = false,
    val seModifica: Boolean = false,
    // mesaj de afișat după o acțiune
    val mesaj: String? = null,
    val candidati: CandidatiDto? = null,
) {
    /** Prezenții salvați pe server, derivați din fișă. */
    val prezentiSalvati: Set<Int>
        get() = fisa?.participanti?.filter { it.prezent }?.map { it.id }?.toSet()
            ?: emptySet()

    /**
     * Compares as sets, so order is ignored: checked {1, 2} against saved {2} is a change. With no
     * sheet loaded the saved set is empty, so any check counts.
     */
    val modificata: Boolean get() = bifati != prezentiSalvati

    // bifarea e permisă doar dacă sesiunea a început și nu e anulată
    val poateMarca: Boolean
        get() = fisa?.sesiune?.let { it.aInceput && it.status != "anulata" } == true

    /**
     * Blocked while a save runs. Without changes, saving stays allowed until the session is
     * "finalizata"; after that a change is required.
     */
    val poateSalva: Boolean
        get() = poateMarca && !seSalveaza &&
            (modificata || fisa?.sesiune?.status != "finalizata")
}
