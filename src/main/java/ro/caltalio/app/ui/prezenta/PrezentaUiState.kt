package ro.caltalio.app.ui.prezenta

import ro.caltalio.app.data.remote.dto.PrezentaResponse

/** Starea ecranului Prezență. */
data class PrezentaUiState(
    val seIncarca: Boolean = true,
    val date: PrezentaResponse? = null,
    val eroare: String? = null,
)
