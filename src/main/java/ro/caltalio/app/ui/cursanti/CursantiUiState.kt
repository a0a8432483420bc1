package ro.caltalio.app.ui.cursanti

import java.time.LocalDate
import ro.caltalio.app.data.remote.dto.CursCursantDto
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

/** Filtrele listei: cheia trimisă la server și eticheta afișată. */
public val FILTRE_CURSANTI: List<Pair<String, String>> = listOf(
    "toti" to "Toti",
    "acceptati" to "Acceptati",
    "la_cursuri" to "La grupele mele",
    "exclusi" to "Exclusi",
)

/** Eticheta afișată pentru legătura cursantului cu antrenorul; null dacă nu e cunoscută. */
public fun etichetaLegatura(legatura: String?): String? = when (legatura) {
    "in_asteptare" -> "Cerere de inscriere"
    "exclus" -> "Exclus"
    "acceptat" -> "Cursantul tau"
    else -> null
}

/** O singură linie pentru cursul la care participă: nume · rol · progres. */
public fun etichetaCurs(curs: CursCursantDto): String {
    // A null or unrecognised role is shown as a club group.
    val rol = when (curs.rol) {
        "principal" -> "antrenor principal"
        "secund" -> "antrenor secund"
        else -> "grupa a clubului"
    }
    // A null name or progress is dropped. Name "Judo", role "secund" and progress 40 give "Judo ·
    // antrenor secund · 40%".
    return listOfNotNull(curs.nume, rol, curs.progres?.let { "$it%" }).joinToString(" · ")
}

// =============================================================================
// Rândul de statistici de prezență al cursantului.
// =============================================================================

/** Linia cu prezențele din ultimele 30 de zile, ultima prezență și următoarea
 *  rezervare. Nu apare pentru cursantul fără niciun curs. */
public fun randStatistici(c: CursantDto): String? {
    // Returns null whenever there are no courses, even if prezente30Zile is above zero.
    if (c.cursuri.isEmpty()) return null
    // Only exactly 1 takes the singular, so 0 reads "0 prezente in 30 de zile".
    val prezente = "${c.prezente30Zile} ${if (c.prezente30Zile == 1) "prezenta" else "prezente"} in 30 de zile"
    val ultima = c.ultimaPrezenta?.let { "ultima ${formateazaZi(it)}" }
    // From an aaaa-ll-zz date, the last five characters "ll-zz" become "zz.ll", dropping the year.
    // The start time is added only when present.
    val venie = c.urmatoarea?.let {
        "urmatoarea ${it.data.takeLast(5).split('-').reversed().joinToString(".")}${it.oraInceput?.let { a -> " $a" } ?: ""} (${it.curs})"
    }
    return listOfNotNull(prezente, ultima, venie).joinToString(" · ")
}

/** ISO (aaaa-ll-zz) → zz.ll.aaaa; textul neschimbat dacă nu se poate citi. */
public fun formateazaZi(iso: String): String = try {
    // Any parse failure, including a non-ISO string, falls back to the input text unchanged.
    val d = LocalDate.parse(iso)
    "%02d.%02d.%d".format(d.dayOfMonth, d.monthValue, d.year)
} catch (_: Throwable) {
    iso
}

/** Rândul cu gradele cursantului. */
public fun gradeText(c: CursantDto): String? {
    // Within each grade, a null style or grade name is skipped rather than printed.
    if (c.grade.isEmpty()) return null
    return c.grade.joinToString(", ") { g ->
        listOfNotNull(g.stil, g.numeGrad).joinToString(" ")
    }
}
