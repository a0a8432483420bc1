package ro.caltalio.app.prezenta

import java.time.Duration
import java.time.Instant
import ro.caltalio.app.data.remote.dto.SesiuneDeVerificatDto

/**
 * Planificarea pură a verificărilor automate.
 * Pur (fără Android, fără I/O): [programari] decide ora + fereastra fiecărei verificări, [urmatoareaIncercare] cea a reîncercării.
 */
object PlanVerificari {

    data class Programare(val sesiuneId: Int, val deLa: Instant, val pana: Instant)

    /** Întârzierea primei verificări când ținta a trecut deja. */
    val INTARZIERE_IMEDIATA: Duration = Duration.ofSeconds(30)
    /** Pauză între două sondări consecutive. */
    val PAUZA_INTRE_INCERCARI: Duration = Duration.ofMinutes(8)
    /** Nu programăm o sondare care ar începe prea aproape de închiderea ferestrei. */
    val MARGINE_SFARSIT: Duration = Duration.ofMinutes(2)

    fun programari(sesiuni: List<SesiuneDeVerificatDto>, acum: Instant): List<Programare> =
        sesiuni.mapNotNull { s ->
            val tinta = citeste(s.fereastra.tinta) ?: return@mapNotNull null
            val pana = citeste(s.fereastra.pana) ?: return@mapNotNull null
            /**
             * A target already in the past starts 30 s from now instead, e.g. now 09:40, target
             * 09:30 gives 09:40:30.
             */
            val start = if (acum.isAfter(tinta)) acum.plus(INTARZIERE_IMEDIATA) else tinta
            /**
             * A start later than two minutes before the window closes is dropped; exactly two
             * minutes before is still kept.
             */
            if (start.isAfter(pana.minus(MARGINE_SFARSIT))) null
            else Programare(s.id, start, pana)
        }

    /** Momentul următoarei sondări; null dacă nu mai încape în fereastră. */
    fun urmatoareaIncercare(acum: Instant, pana: Instant): Instant? {
        val urmatoarea = acum.plus(PAUZA_INTRE_INCERCARI)
        // Example: now 09:50, window ends 10:00 gives 09:58, which equals the limit and is
        // returned.
        return if (urmatoarea.isAfter(pana.minus(MARGINE_SFARSIT))) null else urmatoarea
    }

    /**
     * An unparseable timestamp yields null, so that session is skipped rather than failing the
     * whole list.
     */
    private fun citeste(moment: String): Instant? = runCatching { Instant.parse(moment) }.getOrNull()
}
