package ro.caltalio.app.ui.instructori

import ro.caltalio.app.data.remote.dto.InstructorDto

/**
 * inCarcare defaults to true, so the first state reads as loading rather than as an empty list.
 */
data class InstructoriUiState(
    val inCarcare: Boolean = true,
    val instructori: List<InstructorDto> = emptyList(),
    val inProcesare: Set<Int> = emptySet(),
    val mesaj: String? = null,
    val eroare: String? = null,
) {
    /** Atletul are antrenor daca a fost acceptat de macar un instructor. */
    val areAntrenor: Boolean get() = instructori.any { it.statusInscriere == "acceptat" }
}
