/*
 * Tests the private-session flows under Robolectric against the test server's state. A member
 * sends a request with a day, an interval and a topic, then withdraws it. A trainer opens a
 * received request, and scheduling runs the availability check first. A refusal keeps its reason.
 * A trainer's proposal is checked against the trainer's own class sessions. Assertions read the
 * private sessions stored in `server.stare`.
 */
package ro.caltalio.app.ui.sedinteprivate

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ro.caltalio.app.CuEcran
import ro.caltalio.app.ui.sedinteprivate.antrenor.PropuneSedintaScreen
import ro.caltalio.app.ui.sedinteprivate.antrenor.SedintaPrimitaScreen
import ro.caltalio.app.ui.sedinteprivate.antrenor.SedintePrimiteScreen

@RunWith(RobolectricTestRunner::class)
class SedintePrivateTest : CuEcran() {

    private fun ecranMembru() = compose.setContent { SedintePrivateScreen(onInapoi = {}, onVeziNotificari = {}, onVeziInstructori = {}) }

    @Test
    fun memberAsksForASessionWithDaysIntervalAndTopicThenWithdrawsIt() {
        intraCa(CURSANT)
        ecranMembru()
        vede("Pregatire pentru examen", substring = true)
        apasa("Andrei Ionescu")
        apasaButon("Miercuri")
        apasaButon("Seara (17–21)")
        scrie("Tema sau obiectiv (optional)", "Kumite")
        apasaButon("Trimite cererea")
        vede("Cererea a fost trimisa.", substring = true)
        val noua = server.stare.sedintePrivate.last()
        // Wednesday is stored as day 2, so the days are numbered from Monday as 0. The evening
        // interval is stored with 17:00 as its start.
        assertEquals(listOf(2), noua.zile)
        assertEquals("17:00", noua.oraDeLa)
        assertEquals("Kumite", noua.tema)
        apasa("Retrage cererea", 0)
        // Withdrawing the request sets its status to "anulata". Exactly one request in that state
        // is expected.
        asteaptaUi { server.stare.sedintePrivate.count { it.status == "anulata" } == 1 }
    }

    @Test
    fun trainerSeesTheRequestsAndSchedulesOneAfterTheCheck() {
        val deschise = mutableListOf<Int>()
        intraCa(ANTRENOR)
        compose.setContent { SedintePrimiteScreen(onBack = {}, onSedintaPrimita = { deschise += it }) }
        vede("De programat")
        apasa("Ioana Marin")
        // Pressing the member's request passes its id, 1, to the navigation callback.
        assertEquals(listOf(1), deschise)
    }

    @Test
    fun schedulingRunsTheAvailabilityCheckThenSchedules() {
        intraCa(ANTRENOR)
        compose.setContent { SedintaPrimitaScreen(sedintaId = 1, onBack = {}) }
        vede("Cererea lui Ioana Marin")
        // The availability check runs as soon as the screen loads, before "Programeaza" is
        // pressed.
        vede("Ora e libera.")
        apasaButon("Programeaza")
        vede("Sedinta e programata")
        // Scheduling sets the request's status to "acceptata".
        assertEquals("acceptata", server.stare.sedintePrivate.first { it.id == 1 }.status)
    }

    @Test
    fun refusingARequestWithAReason() {
        intraCa(ANTRENOR)
        compose.setContent { SedintaPrimitaScreen(sedintaId = 1, onBack = {}) }
        apasaButon("Refuza cererea")
        scrie("Motiv (optional, il vede cursantul)", "Sunt plecat")
        apasa("Refuza", 0)
        vede("Cererea e refuzata")
        assertEquals("Sunt plecat", server.stare.sedintePrivate.first { it.id == 1 }.raspuns)
    }

    @Test
    fun proposingASessionToAStudentIsCheckedAgainstTheTrainersSessions() {
        intraCa(ANTRENOR)
        compose.setContent { PropuneSedintaScreen(membruId = 4, onBack = {}) }
        vede("Propune lui Radu Stan")
        // Tomorrow at 18:00 the trainer already has the beginners' class.
        vede("Se suprapune cu Karate incepatori (18:00-19:30).")
        // Session 3, the overlapping beginners' class, is removed from the server's state after
        // the warning appears. The check that runs again must then report the slot as free.
        server.stare.sesiuni.removeAll { it.id == 3 }
        scrie("Tema", "Recuperare")
        // Switching the duration to 60 and back to 90 minutes makes the proposal change, so the
        // check runs again against the updated state.
        apasaButon("60 min")
        apasaButon("90 min")
        vede("Ora e libera.")
        apasaButon("Propune sedinta")
        vede("Sedinta e programata")
        assertTrue(server.stare.sedintePrivate.any { it.membru == 4 && it.tema == "Recuperare" })
    }
}
