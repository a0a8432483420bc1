package ro.caltalio.app.ui.sedinteprivate

import ro.caltalio.app.data.remote.dto.PersoanaDto
import ro.caltalio.app.data.remote.dto.SedintaPrivataDto
import ro.caltalio.app.data.remote.dto.StilDto

/**
 * Starea ecranului "Sedinte private":
 *  - formularul de solicitare (instructor, stil, zile preferate, interval, temă);
 *  - lista sedintelor in 3 grupe, dupa campul grupa:
 *    · programate  — grupa = programata
 *    · in asteptare — grupa = in_asteptare
 *    · istoric      — grupa = istoric
 */
data class SedintePrivateUiState(
    val seIncarca: Boolean = true,
    val sedinte: List<SedintaPrivataDto> = emptyList(),
    val instructori: List<PersoanaDto> = emptyList(),
    val stiluri: List<StilDto> = emptyList(),
    // formular
    val instructorAles: Int? = null,
    val stilAles: Int? = null,
    val tema: String = "",
    val zilePreferate: Set<Int> = emptySet(),
    val intervalAles: Interval? = null,
    val seTrimite: Boolean = false,
    val sedinteInProcesare: Set<Int> = emptySet(),
    val mesaj: String? = null,
    val eroare: String? = null
) {
    /**
     * Each getter filters the list again on every read. The match is exact and case-sensitive, so
     * an item whose grupa is none of the three strings appears in no group. An item always lands
     * in at most one group.
     */
    val programate: List<SedintaPrivataDto>
        get() = sedinte.filter { it.grupa == "programata" }
    val inAsteptare: List<SedintaPrivataDto>
        get() = sedinte.filter { it.grupa == "in_asteptare" }
    val istoric: List<SedintaPrivataDto>
        get() = sedinte.filter { it.grupa == "istoric" }
}

const val TEMA_MAXIM = 300

/**
 * The list runs Monday first and Sunday last, seven entries.
 */
val ZILE_SAPTAMANII = listOf(
    "Luni",
    "Marti",
    "Miercuri",
    "Joi",
    "Vineri",
    "Sambata",
    "Duminica"
)

/** Intervale orare fixe. */
val INTERVALE = listOf(
    Interval("Dimineata (08–12)", "08:00", "12:00"),
    Interval("Dupa-amiaza (12–17)", "12:00", "17:00"),
    Interval("Seara (17–21)", "17:00", "21:00")
)
