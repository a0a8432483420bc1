package ro.caltalio.app.ui.dashboard

import java.time.LocalDate
import java.util.Locale
import ro.caltalio.app.data.remote.dto.CereriDeDecisDto
import ro.caltalio.app.data.remote.dto.ProgramareDto

/** Timpul pana la inceperea programarii ("acum", "peste 20 min", "peste 3 h 20 min" etc.). */
internal fun etichetaIncepe(minute: Int): String = when {
    // Negative values also give "acum".
    minute <= 0 -> "acum"
    minute < 60 -> "peste $minute min"
    // 120 gives "peste 2 h", while 200 gives "peste 3 h 20 min".
    minute % 60 == 0 -> "peste ${minute / 60} h"
    else -> "peste ${minute / 60} h ${minute % 60} min"
}

/**
 * Indexed by dayOfWeek.value - 1, so the list must start with Monday.
 */
private val ZILE = listOf("Luni", "Marti", "Miercuri", "Joi", "Vineri", "Sambata", "Duminica")
private val LUNI = listOf(
    "ianuarie", "februarie", "martie", "aprilie", "mai", "iunie",
    "iulie", "august", "septembrie", "octombrie", "noiembrie", "decembrie",
)

/** Programarile grupate pe zile, pastrand ordinea zilelor. */
internal fun List<ProgramareDto>.peZile(): List<Pair<String, List<ProgramareDto>>> =
    groupBy { it.data }.toList()

/** "2 inscrieri · 1 cerere de grupa" — rezumatul cererilor de decis. */
internal fun CereriDeDecisDto.rezumat(): String = listOfNotNull(
    inscrieri.takeIf { it > 0 }?.let { if (it == 1) "1 inscriere" else "$it inscrieri" },
    grupe.takeIf { it > 0 }?.let { if (it == 1) "1 cerere de grupa" else "$it cereri de grupa" },
    sedintePrivate.takeIf { it > 0 }?.let {
        if (it == 1) "1 antrenament privat" else "$it antrenamente private"
    },
    sali.takeIf { it > 0 }?.let { if (it == 1) "1 cerere de sala" else "$it cereri de sala" },
).joinToString(" · ")

/** Eticheta afisata a tipului de programare. */
internal fun etichetaTip(tip: String): String = when (tip) {
    "privata" -> "Antrenament privat"
    "eveniment" -> "Eveniment"
    else -> "Antrenament"
}

/** "Vin 6 / 12", "Vin 3", "Inscrisi 2 / 6" etc. — null pentru sedintele private sau fara numar de participanti. */
internal fun ProgramareDto.participantiText(): String? = when {
    // Private sessions give null even when participanti is set.
    tip == "privata" -> null
    participanti == null -> null
    tip == "eveniment" ->
        if (capacitate != null) "Inscrisi $participanti / $capacitate"
        else "Inscrisi $participanti"
    capacitate != null -> "Vin $participanti / $capacitate"
    else -> "Vin $participanti"
}
private val LUNI_SCURTE = listOf(
    "ian.", "feb.", "mar.", "apr.", "mai", "iun.", "iul.", "aug.", "sept.", "oct.", "nov.", "dec.",
)

/** "L", "J"… — litera zilei săptămânii. */
internal fun initialaZilei(zi: LocalDate): String = ZILE[zi.dayOfWeek.value - 1].take(1)

/** "Marti, 11 august" — ziua saptamanii, ziua lunii si luna. */
internal fun dataLunga(zi: LocalDate): String =
    "${ZILE[zi.dayOfWeek.value - 1]}, ${zi.dayOfMonth} ${LUNI[zi.monthValue - 1]}"

/** Eticheta relativa a unei zile: "azi", "maine" sau "marti, 8 iul." — fara an. */
internal fun ziuaRelativa(zi: LocalDate, azi: LocalDate): String = when (zi) {
    azi -> "azi"
    azi.plusDays(1) -> "maine"
    else -> "${ZILE[zi.dayOfWeek.value - 1].lowercase()}, ${zi.dayOfMonth} ${LUNI_SCURTE[zi.monthValue - 1]}"
}

/** Salutul dupa ora locala: "Buna dimineata" / "Buna ziua" / "Buna seara". */
internal fun salut(ora: Int): String = when (ora) {
    in 5..11 -> "Buna dimineata"
    in 12..17 -> "Buna ziua"
    else -> "Buna seara"
}

/** Primul cuvant din numele complet; numele intreg daca acesta lipseste. */
internal fun prenume(numeComplet: String): String =
    numeComplet.trim().substringBefore(' ').ifEmpty { numeComplet }

/** "Prenume N." — primul cuvant si initiala ultimului. */
internal fun numeScurt(numeComplet: String): String {
    val parti = numeComplet.trim().split(Regex("\\s+"))
    // With more than one part, the last part is non-empty, so first() cannot fail.
    return if (parti.size > 1) "${parti.first()} ${parti.last().first()}."
    else numeComplet.trim()
}

/** Momentul local ca LocalDateTime — [acumLocal] de la server ("2026-08-11T19:05") cand e
 *  parsabil, altfel ceasul dispozitivului. */
internal fun momentLocal(acumLocal: String?): java.time.LocalDateTime =
    acumLocal?.let { runCatching { java.time.LocalDateTime.parse(it) }.getOrNull() }
        ?: java.time.LocalDateTime.now()

/** Ore afisabile: "3,5 h", "10 h", "12 h". */
internal fun ore(minute: Int): String {
    // 210 min gives "3,5 h" and 600 gives "10 h". From 10 h up the value is rounded to a whole
    // number, so 630 gives "11 h".
    val ore = minute / 60.0
    val numar =
        if (ore >= 10 || minute % 60 == 0) "${Math.round(ore)}"
        else "%.1f".format(Locale.ROOT, ore).replace('.', ',')
    return "$numar h"
}

/** Suma ca "198", "184,50", "1.250" — fara zecimale inutile. */
internal fun suma(text: String?): String {
    // Null or unparsable text is shown as "0".
    val valoare = text?.toBigDecimalOrNull() ?: java.math.BigDecimal.ZERO
    return java.text.NumberFormat.getNumberInstance(java.util.Locale.forLanguageTag("ro-RO"))
        .apply {
            // ro-RO groups with '.' and uses ',' for decimals, so 1250 gives "1.250". At most two
            // decimals are kept, with no padding zeros.
            minimumFractionDigits = 0
            maximumFractionDigits = 2
        }
        .format(valoare)
}

/** Fractia incasata din datorie: 0 = nimic, 1 = achitat tot. */
internal fun fractieIncasata(incasat: String?, deIncasat: String?): Float {
    val i = incasat?.toBigDecimalOrNull() ?: java.math.BigDecimal.ZERO
    val d = deIncasat?.toBigDecimalOrNull() ?: java.math.BigDecimal.ZERO
    val total = i + d
    // A zero or negative total returns 0 rather than dividing by it; null or unparsable amounts
    // count as zero.
    if (total.signum() <= 0) return 0f
    // The clamp keeps the fraction in 0..1 when a negative deIncasat makes incasat exceed the
    // total: 150 and -50 give 1.5, shown as 1.
    return (i.toFloat() / total.toFloat()).coerceIn(0f, 1f)
}

/** "4 cursanti" / "1 cursant". */
internal fun cursanti(n: Int): String = if (n == 1) "1 cursant" else "$n cursanti"

/** "de 5 zile" / "de 20 de zile" — numarul de zile ca expresie in fraza. */
internal fun deZile(zile: Int): String =
    "de $zile ${if (zile % 100 in 1..19) "zile" else "de zile"}"

/** Programarile grupate pe cele 7 zile ale saptaminii care incepe azi. */
internal fun saptamana(azi: LocalDate, programari: List<ProgramareDto>): List<ZiSaptamana> {
    val pe = programari.groupBy { it.data }
    return (0L..6L).map { offset ->
        val zi = azi.plusDays(offset)
        // Keys match only when data uses the yyyy-MM-dd form of LocalDate.toString(). Programari
        // outside the seven days are dropped.
        ZiSaptamana(zi, pe[zi.toString()].orEmpty())
    }
}

/** "Azi", "Maine" sau "Marti, 11 aug." — ziua relativa, cu majuscula (fara an). */
internal fun ziLaInceput(iso: String?, azi: LocalDate = LocalDate.now()): String {
    if (iso.isNullOrBlank()) return ""
    return runCatching {
        val d = LocalDate.parse(iso)
        ziuaRelativa(d, azi).replaceFirstChar { it.uppercase() }
    }.getOrDefault(iso)
}

/** "Marti, 11 aug. · 19:05" — ziua relativa si ora; anul apare doar daca difera de cel curent. */
internal fun momentLaInceput(iso: String?, azi: LocalDate = LocalDate.now()): String {
    if (iso.isNullOrBlank()) return ""
    // Only the first 16 characters, date and hours:minutes, are parsed, so seconds, fractions and
    // zone suffixes are ignored. Anything shorter or unparsable is returned as given.
    val m = runCatching { java.time.LocalDateTime.parse(iso.take(16)) }.getOrNull()
        ?: return iso
    // The year is added only when it differs from the year of azi.
    val an = if (m.year != azi.year) " ${m.year}" else ""
    return "${ziLaInceput(m.toLocalDate().toString(), azi)}$an · %02d:%02d".format(m.hour, m.minute)
}

/** "11 aug. 2026" — data simpla, cu an. */
internal fun dataSimpla(iso: String?): String {
    if (iso.isNullOrBlank()) return ""
    return runCatching {
        // Taking the first 10 characters lets a full timestamp be passed as well as a plain date.
        val d = LocalDate.parse(iso.take(10))
        "${d.dayOfMonth} ${LUNI_SCURTE[d.monthValue - 1]} ${d.year}"
    }.getOrDefault(iso)
}
