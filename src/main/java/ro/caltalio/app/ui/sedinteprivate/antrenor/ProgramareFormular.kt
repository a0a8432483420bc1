package ro.caltalio.app.ui.sedinteprivate.antrenor

import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime

import ro.caltalio.app.data.remote.dto.SalaMiniDto
import ro.caltalio.app.data.remote.dto.SedintaPrivataDto

// Modelul formularului de programare: formatarea orei, formularul iniţial pornind
// de la rândul DTO-ului şi mutarea orei în limitele zilei.

/** Durata implicită a unei şedinţe. */
const val DURATA_IMPLICITA = 60

/** Pasul cu care se mută ora, în minute. */
const val PAS_ORA_MIN = 15

/** Durate standard oferite, în minute. */
val DURATE = listOf(30, 45, 60, 90, 120)

/** Câte zile intră în bandă. */
const val ZILE_IN_BANDA = 21

/** Ora de pornire afişată implicit a formularului. */
private val ORA_IMPLICITA = LocalTime.of(18, 0)

/** Formatează ora pentru API/afişare (`"19:30"`). */
fun ora(t: LocalTime): String = "%02d:%02d".format(t.hour, t.minute)

/** Parsează o oră întoarsă de API (sau null dacă lipseşte/e stricată). */
private fun oraDin(text: String?): LocalTime? =
    text?.let { runCatching { LocalTime.parse(it) }.getOrNull() }

/**
 * Formularul iniţial al unei şedinţe, pornind de la rând
 * (`oraPreferataInceput/Sfarsit` + `ziPropusa`).
 *
 *  - Ziua: `ziPropusa` dacă e azi sau viitoare, altfel mâine.
 *  - Ora de început: `oraPreferataInceput`, altfel ora implicită; mai devreme, dacă şedinţa
 *    ar trece de miezul nopţii.
 *  - Durata: dacă intervalul preferat e mai scurt decât durata implicită, cea mai mare
 *    durată standard care încape în el (sau cea mai mică durată standard); altfel 60.
 *  - Sală: singura din listă dacă există exact una, altfel niciuna. Stilul: al rândului.
 */
fun formularInitial(s: SedintaPrivataDto, sali: List<SalaMiniDto>, azi: LocalDate): Formular {
    // A missing, unparsable or past ziPropusa falls back to tomorrow, while today itself is kept.
    val zi = (s.ziPropusa?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        ?.takeIf { !it.isBefore(azi) }) ?: azi.plusDays(1)

    val inceput = oraDin(s.oraPreferataInceput)
    val sfarsit = oraDin(s.oraPreferataSfarsit)
    // Equal times, or an end before the start such as 22:00–01:00, give no interval, so the
    // default duration applies.
    val durataInitiala = if (inceput != null && sfarsit != null && sfarsit.isAfter(inceput))
        Duration.between(inceput, sfarsit).toMinutes().toInt() else null
    val durata =
        if (durataInitiala != null && durataInitiala < DURATA_IMPLICITA)
            // Only intervals shorter than 60 minutes shorten the session. 50 minutes gives 45, and
            // 20 gives 30 because no standard duration fits. Longer preferences stay at 60.
            DURATE.lastOrNull { it <= durataInitiala } ?: DURATE.first()
        else DURATA_IMPLICITA

    return Formular(
        zi = zi,
        oraInceput = oraMutata(inceput ?: ORA_IMPLICITA, 0, durata),
        durataMin = durata,
        salaId = sali.singleOrNull()?.id,
        stilId = s.stil?.id,
        tema = s.tema ?: ""
    )
}

/**
 * Mută ora cu [pas] minute, limitată astfel încât şedinţa de [durataMin] minute să nu
 * depăşească miezul nopţii (formatul `HH:mm` nu poate exprima `24:00`).
 */
fun oraMutata(t: LocalTime, pas: Int, durataMin: Int): LocalTime {
    // With 90 minutes, max is 1350, so the start stops at 22:30 and the session ends exactly at
    // midnight. Negative steps stop at 00:00.
    val max = 24 * 60 - durataMin
    val minute = (t.hour * 60 + t.minute + pas).coerceIn(0, max)
    // durataMin must be above zero. With 0, minute can reach 1440, and LocalTime.of rejects hour
    // 24.
    return LocalTime.of(minute / 60, minute % 60)
}

/** Ziua dată e printre zilele preferate ale rândului? (0 = luni). */
fun SedintaPrivataDto.ziPreferata(zi: LocalDate): Boolean =
    zi.dayOfWeek.value - 1 in zilePreferate
