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

/**
 * Any other status, null or unknown, falls to POATE_CERE.
 */
fun InstructorDto.stareInscriere(): StareInscriere = when (statusInscriere) {
    "acceptat" -> StareInscriere.INSCRIS
    "in_asteptare" -> StareInscriere.CERERE_TRIMISA
    "exclus" -> StareInscriere.INDISPONIBIL
    else -> StareInscriere.POATE_CERE
}

/**
 * Any status but "acceptat", null included, gets the request-sent text.
 */
fun mesajDupaCerere(instructor: InstructorDto): String =
    if (instructor.statusInscriere == "acceptat") {
        "Esti inscris la ${instructor.numeComplet}. Cere sa intri intr-o grupa a lui, din " +
            "Program, sau cere-i un antrenament privat."
    } else {
        "Cererea ta a fost trimisa lui ${instructor.numeComplet}. O sa-i vezi grupele in " +
            "Program dupa ce te accepta; pana atunci programul ramane inchis."
    }
