package ro.caltalio.app.ui.cursanti

import ro.caltalio.app.data.remote.dto.CursantDto
import ro.caltalio.app.data.remote.dto.RezumatCursantiDto

data class CursantiUiState(
    val seIncarca: Boolean = true,
    val rezumat: RezumatCursantiDto = RezumatCursantiDto(),
    val cursanti: List<CursantDto> = emptyList(),
    val filtru: String = "toti",
    val cauta: String = "",
    val totClubul: Boolean = false,
    val eroare: String? = null,
    val seAdauga: Boolean = false,
    val eroareAdaugare: String? = null,
    val mesaj: String? = null,
)
