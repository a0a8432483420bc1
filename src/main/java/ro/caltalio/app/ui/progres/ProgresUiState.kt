package ro.caltalio.app.ui.progres

import ro.caltalio.app.data.remote.dto.ProgresCursantResponse

/**
 * Stare pentru ecranul de progres al cursantului.
 */
data class ProgresUiState(
    val seIncarca: Boolean = true,
    /** Rezumatul progresului — null pana la primul load reusit. */
    val date: ProgresCursantResponse? = null,
    /** Mesaj de eroare pentru incarcarea datelor. */
    val eroare: String? = null,
    /**
     * Id-urile sesiunilor pentru care cererea "Am fost" este in curs.
     */
    val inProcesare: Set<Int> = emptySet(),
    /** Mesaj de eroare pentru actiuni. */
    val eroareActiune: String? = null,
)
