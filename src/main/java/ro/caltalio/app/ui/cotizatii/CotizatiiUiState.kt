package ro.caltalio.app.ui.cotizatii

import ro.caltalio.app.data.remote.dto.RezumatCasaDto
import ro.caltalio.app.data.remote.dto.SituatieDto

/**
 * Starts in the loading state; filtru defaults to the "toti" key of FILTRE_CASA, and restantaMea
 * is preformatted text.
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
