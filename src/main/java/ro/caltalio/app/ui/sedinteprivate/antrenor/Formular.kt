package ro.caltalio.app.ui.sedinteprivate.antrenor

import java.time.LocalDate
import java.time.LocalTime

import ro.caltalio.app.data.remote.dto.ProgramareSedintaRequest

/**
 * Formularul de programare a unei şedinţe: ziua, ora de început, durata, sala,
 * stilul şi tema. Ora de sfârşit e derivată (`oraInceput + durataMin`) — antrenorul o
 * alege printr-o singură durată; cererea trimite şi ora de sfârşit calculată.
 */
data class Formular(
    val zi: LocalDate,
    val oraInceput: LocalTime,
    val durataMin: Int,
    val salaId: Int?,
    val stilId: Int?,
    val tema: String,
    val mesaj: String = ""
) {
    /**
     * plusMinutes wraps past midnight, so a 23:30 start with 60 minutes gives an end of 00:30.
     */
    val oraSfarsit: LocalTime get() = oraInceput.plusMinutes(durataMin.toLong())

    /**
     * A blank tema or mesaj, after trimming, is sent as null rather than as an empty string.
     */
    fun cerere(): ProgramareSedintaRequest = ProgramareSedintaRequest(
        salaId = salaId,
        zi = zi.toString(),
        oraInceput = ora(oraInceput),
        oraSfarsit = ora(oraSfarsit),
        stilId = stilId,
        tema = tema.trim().ifEmpty { null },
        mesaj = mesaj.trim().ifEmpty { null }
    )

    /** Cheia care reface verificarea de disponibilitate când un câmp relevant se schimbă. */
    val cheieVerificare: List<Any?> get() = listOf(zi, oraInceput, durataMin, salaId, stilId)
}
