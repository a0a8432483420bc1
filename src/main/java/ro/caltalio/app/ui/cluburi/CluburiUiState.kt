package ro.caltalio.app.ui.cluburi

import ro.caltalio.app.data.remote.dto.ClubDto

// ---------- Stare UI ----------
data class CluburiUiState(
    val isLoading: Boolean = true,
    val curentId: Int? = null,
    val cluburiMele: List<ClubDto> = emptyList(),
    val cereriMele: List<ClubDto> = emptyList(),
    val deAlaturat: List<ClubDto> = emptyList(),
    val inProcesare: Set<Int> = emptySet(),
    val numeNou: String = "",
    val orasNou: String = "",
    val seCreeaza: Boolean = false,
    val mesaj: String? = null,
    val eroare: String? = null,
    val schimbatClub: Boolean = false
) {
    /**
     * Also true in the default state, before anything is loaded.
     */
    val fara: Boolean get() = cluburiMele.isEmpty()
    /**
     * Whitespace-only names count as blank; false while seCreeaza is set.
     */
    val poateCreaMaiMult: Boolean get() = numeNou.isNotBlank() && !seCreeaza
}
