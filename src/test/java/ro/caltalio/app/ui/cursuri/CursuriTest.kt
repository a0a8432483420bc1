/*
 * Tests the student programme screen and the trainer's group screens against the stub server's
 * sessions, groups and requests. Student tests book, cancel, join a waiting list, and ask to join
 * or leave a group. Trainer tests open group details, add members from candidates or recent
 * attendees, refuse requests, remove members and generate sessions. Most checks read server.stare
 * right after an action, using asteaptaUi where the change arrives asynchronously.
 */
package ro.caltalio.app.ui.cursuri

import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.Lifecycle
import androidx.test.ext.junit.rules.ActivityScenarioRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ro.caltalio.app.CuEcran
import ro.caltalio.app.ui.cursuri.antrenor.CursDetaliiScreen
import ro.caltalio.app.ui.cursuri.antrenor.CursurileMeleScreen
import ro.caltalio.stub.Curs

@RunWith(RobolectricTestRunner::class)
class CursuriTest : CuEcran() {

    /**
     * Both callbacks are no-ops, because these tests check the screen and the server, not
     * navigation.
     */
    private fun program() = compose.setContent { CursuriScreen(onDeschideDiscutia = {}, onVeziInstructori = {}) }

    @Test
    fun theProgrammeByDayFilteredByStyle() {
        intraCa(CURSANT)
        program()
        vede("Urmatoarele 14 zile")
        vede("Karate incepatori")
        vede("Judo avansati")
        // Choosing the Karate chip must hide "Judo avansati". The check is awaited because the
        // list refilters after the tap.
        apasaButon("Karate")
        asteaptaUi { !existaText("Judo avansati") }
    }

    @Test
    fun withoutATrainerTheEnrolmentStepShows() {
        // Removing every enrolment of student 3 leaves them with no trainer, so the screen shows
        // the choose-a-trainer step.
        server.stare.inscrieri.removeAll { it.cursant == 3 }
        intraCa(CURSANT)
        program()
        vede("Alege antrenorul")
    }

    @Test
    fun bookingASessionUpdatesItsCard() {
        intraCa(CURSANT)
        program()
        apasaButon("Rezerva")
        vede("Anuleaza rezervarea")
        // The booking lands on session 6, so that is the session whose card offers the first
        // Rezerva.
        assertTrue(3 in server.stare.sesiune(6)!!.rezervari)
    }

    @Test
    fun aBookingTheServerRefusesShowsItsReason() {
        intraCa(CURSANT)
        program()
        vede("Rezerva")
        // The session is cancelled on the server after the screen has loaded, so the card still
        // offers Rezerva and the refusal comes from the server. Its reason is shown and no booking
        // is stored.
        server.stare.sesiune(6)!!.status = "anulata"
        apasaButon("Rezerva")
        vede("Antrenamentul nu mai primeste rezervari.")
        assertFalse(3 in server.stare.sesiune(6)!!.rezervari)
    }

    @Test
    fun cancellingAGroupSessionSaysNotComing() {
        intraCa(CURSANT)
        program()
        // Cancels the existing booking on session 3. Afterwards no "Anuleaza" text remains on
        // screen.
        apasaButon("Anuleaza")
        asteaptaUi { 3 !in server.stare.sesiune(3)!!.rezervari }
        asteaptaUi { !existaText("Anuleaza") }
    }

    @Test
    fun askToJoinAGroupCancelTheRequestAndLeaveAfterConfirming() {
        intraCa(CURSANT)
        program()
        // Walks one request through its whole life: sent to group 2, withdrawn, and then leaving
        // group 1 after the "Da" confirmation, after which the choose-a-group prompt shows.
        apasaButon("Alte grupe ale clubului (1)")
        apasaButon("Cere sa intri")
        vede("Cerere trimisa")
        assertTrue(3 in server.stare.curs(2)!!.cereriGrupa)
        apasaButon("Anuleaza cererea")
        asteaptaUi { 3 !in server.stare.curs(2)!!.cereriGrupa }
        vede("Cere sa intri")
        apasaButon("Iesi")
        vede("Iesi din grupa Karate incepatori?")
        apasaButon("Da")
        asteaptaUi { 3 !in server.stare.curs(1)!!.grupa }
        vede("Alege-ti grupa")
    }

    @Test
    fun aFullSessionOffersTheWaitingList() {
        intraCa(CURSANT)
        // Swapping student 3 for user 1 in session 5's bookings makes the session full without
        // student 3, so the card offers the waiting list.
        server.stare.sesiune(5)!!.rezervari.remove(3)
        server.stare.sesiune(5)!!.rezervari.add(1)
        program()
        apasaButon("Lista de asteptare")
        asteaptaUi { 3 in server.stare.sesiune(5)!!.listaAsteptare }
    }

    @Test
    fun trainersGroupsOpenTheirDetails() {
        val deschise = mutableListOf<Int>()
        intraCa(ANTRENOR)
        compose.setContent { CursurileMeleScreen(onInapoi = {}, onDeschide = { deschise += it }) }
        vede("Karate incepatori")
        apasa("Karate incepatori")
        assertEquals(listOf(1), deschise)
        // Group 3 is added on the server after the first load. Moving the activity down to STARTED
        // pauses it and RESUMED resumes it, which must make the screen reload and show the new
        // group. The unchecked cast holds only if compose is an AndroidComposeTestRule over
        // ComponentActivity.
        server.stare.cursuri += Curs(3, "Aikido copii", 1, 2, 1, "Sa", "10:00", "11:00")
        @Suppress("UNCHECKED_CAST")
        val scenariu = (compose as AndroidComposeTestRule<ActivityScenarioRule<ComponentActivity>, ComponentActivity>).activityRule.scenario
        scenariu.moveToState(Lifecycle.State.STARTED)
        scenariu.moveToState(Lifecycle.State.RESUMED)
        vede("Aikido copii")
    }

    private fun detalii(cursId: Int) =
        compose.setContent { CursDetaliiScreen(cursId = cursId, onBack = {}, onFisaPrezenta = {}, onFisaCursant = {}) }

    @Test
    fun addAMemberFromTheCandidates() {
        intraCa(ANTRENOR)
        detalii(2)
        apasaButon("Adauga")
        vede("Alege un candidat")
        apasa("Radu Stan")
        asteaptaUi { 4 in server.stare.curs(2)!!.grupa }
    }

    @Test
    fun aRecentAttendeeJoinsTheGroupAtOnce() {
        // Marking student 4 present at session 1 makes them a recent attendee of group 1, which
        // offers the single-person button.
        server.stare.sesiune(1)!!.prezenti += 4
        intraCa(ANTRENOR)
        detalii(1)
        apasaButon("Pune-l in grupa")
        asteaptaUi { 4 in server.stare.curs(1)!!.grupa }
    }

    @Test
    fun severalRecentAttendeesJoinTheGroupAfterConfirming() {
        // With two recent attendees the button shows their count, (2), and asks for confirmation
        // before adding them.
        server.stare.sesiune(5)!!.prezenti += listOf(3, 4)
        intraCa(ANTRENOR)
        detalii(2)
        apasaButon("Pune-i pe toti in grupa (2)")
        apasaButon("Da, includ in grupa")
        asteaptaUi { server.stare.curs(2)!!.grupa.containsAll(listOf(3, 4)) }
    }

    @Test
    fun removeAMemberAfterConfirmingAndRefuseARequest() {
        intraCa(ANTRENOR)
        detalii(1)
        vede("Radu Stan")
        apasaButon("Respinge")
        asteaptaUi { server.stare.curs(1)!!.cereriGrupa.isEmpty() }
        assertFalse(4 in server.stare.curs(1)!!.grupa)
        // performScrollTo is wrapped in runCatching because it throws when the node has no
        // scrollable ancestor. The click is then sent as a semantics action either way.
        compose.onNodeWithContentDescription("Scoate pe Ioana Marin din grupa")
            .apply { runCatching { performScrollTo() } }.performSemanticsAction(SemanticsActions.OnClick)
        vede("Scoti pe Ioana Marin din grupa?")
        apasaButon("Scoate")
        asteaptaUi { 3 !in server.stare.curs(1)!!.grupa }
    }

    @Test
    fun groupDetailsGenerateSessionsAcceptARequestAndOpenSheets() {
        val fise = mutableListOf<String>()
        intraCa(ANTRENOR)
        compose.setContent { CursDetaliiScreen(cursId = 1, onBack = {}, onFisaPrezenta = { fise += "sesiune/$it" }, onFisaCursant = { fise += "cursant/$it" }) }
        vede("Radu Stan")
        apasaButon("Primeste")
        asteaptaUi { 4 in server.stare.curs(1)!!.grupa }
        // The session count is taken before generating, because four weeks of generation only has
        // to add at least one session.
        val inainte = server.stare.sesiuni.size
        apasaButon("Genereaza antrenamentele")
        apasa("4 saptamani")
        apasaButon("Generează")
        vede("Am adaugat", substring = true)
        assertTrue(server.stare.sesiuni.size > inainte)
        // The first "Ioana Marin" node opens the sheet of member 3, and "2 vin" opens the
        // attendance sheet of session 2.
        apasa("Ioana Marin", 0)
        assertTrue(fise.contains("cursant/3"))
        apasa("2 vin")
        assertTrue(fise.contains("sesiune/2"))
    }
}
