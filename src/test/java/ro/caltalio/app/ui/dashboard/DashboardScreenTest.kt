/*
 * Renders DashboardScreen with every navigation callback recording a tag in deschise, so each test
 * can check both what the home screen shows and where a tap leads. Student tests cover the next
 * training, confirming a past session, cancelling a booking and withdrawing a club request. Staff
 * tests cover accepting and refusing enrolment, group, hall and club-entry requests. Server
 * effects are read from server.stare after waiting for the screen to reflect them.
 */
package ro.caltalio.app.ui.dashboard

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ro.caltalio.app.CuEcran
import ro.caltalio.stub.CerereClub

@RunWith(RobolectricTestRunner::class)
class DashboardScreenTest : CuEcran() {

    /**
     * JUnit creates a new instance for each test method, so this list starts empty every time.
     * Assertions read its last entry.
     */
    private val deschise = mutableListOf<String>()

    private fun arata() = compose.setContent {
        DashboardScreen(
            onCursuri = { deschise += "cursuri" },
            onEvenimente = { deschise += "evenimente" },
            onPrezenta = { deschise += "prezenta" },
            onProgres = { deschise += "progres" },
            onDiscutie = { deschise += "discutie/$it" },
            onSedintePrivate = { deschise += "sedinte" },
            onInstructori = { deschise += "instructori" },
            onCursanti = { deschise += "cursanti/$it" },
            onCotizatii = { deschise += "cotizatii" },
            onSedintePrimite = { deschise += "primite" },
            onSedintaPrimita = { deschise += "primita/$it" },
            onFisaPrezenta = { deschise += "fisa/$it" },
            onCluburi = { deschise += "cluburi" },
        )
    }

    @Test
    fun studentHomeShowsTheNextTrainingAndUpdatesTheBadges() {
        intraCa(CURSANT)
        arata()
        vede("Ioana", substring = true)
        vede("URMATORUL ANTRENAMENT")
        vede("Karate incepatori")
        vede("Andrei Ionescu")
        // The badge state must record that the role is known once the dashboard has loaded.
        assertTrue(container.noutati.insigne.value.rolCunoscut)
        apasa("Deschide discutia")
        assertEquals("discutie/3", deschise.last())
        apasa("Toti antrenorii")
        assertEquals("instructori", deschise.last())
    }

    @Test
    fun confirmingAPastSessionRemovesItAndTheServerRecordsIt() {
        intraCa(CURSANT)
        arata()
        // Tapping "Am fost" adds student 3 to session 2's present list and removes the question
        // card.
        vede("Ai fost la antrenament?")
        apasa("Am fost")
        asteaptaUi { !existaText("Ai fost la antrenament?") }
        assertTrue(3 in server.stare.sesiune(2)!!.prezenti)
    }

    @Test
    fun cancellingTheNextTrainingCancelsTheBookingAndReloads() {
        intraCa(CURSANT)
        arata()
        vede("O anulezi")
        apasa("O anulezi")
        asteaptaUi { 3 !in server.stare.sesiune(3)!!.rezervari }
        vede("Judo avansati")
    }

    @Test
    fun aPendingClubRequestCanBeWithdrawnFromTheEnrolmentSteps() {
        // Student 3 has no club and a pending request to club 2, so the withdraw step shows. After
        // withdrawing, the search-a-club step leads to onCluburi.
        server.stare.utilizator(3).club = null
        server.stare.cereriClub += CerereClub(3, 2, "in_asteptare")
        intraCa(CURSANT)
        arata()
        vede("Retrage cererea")
        apasa("Retrage cererea")
        asteaptaUi { server.stare.cereriClub.none { it.utilizator == 3 } }
        vede("Cauta un club")
        apasa("Cauta un club")
        assertEquals("cluburi", deschise.last())
    }

    @Test
    fun staffDecideRequestsAndSeeTheListChange() {
        intraCa(ANTRENOR)
        arata()
        vede("CERERI")
        vede("Radu Stan")
        // There are several requests, so the test counts the "Accepta" buttons before the tap and
        // waits for one fewer.
        val inainte = cate("Accepta")
        apasa("Accepta", 0)
        asteaptaUi { cate("Accepta") < inainte }
        assertEquals("acceptat", server.stare.inscrieri.first { it.cursant == 4 }.status)
        // A group request takes no reason: refusing it asks nothing.
        apasa("Refuza", 0)
        // Refusing student 4's request for group 1 removes the request without adding them to the
        // group.
        asteaptaUi { 4 !in server.stare.curs(1)!!.cereriGrupa }
        assertTrue(4 !in server.stare.curs(1)!!.grupa)
        apasa("Tot programul")
        assertEquals("cursuri", deschise.last())
        vede("PREZENTA DE VERIFICAT")
        apasa("Cursantii mei")
        // onCursanti receives false here, which is recorded as "cursanti/false".
        assertEquals("cursanti/false", deschise.last())
    }

    @Test
    fun managerApprovesAHallAndRefusesAClubEntryWithAReason() {
        // Clearing the club requests leaves only user 5's request to club 1, so single() below
        // finds exactly that one.
        server.stare.cereriClub.clear()
        server.stare.cereriClub += CerereClub(5, 1, "in_asteptare")
        intraCa(MANAGER)
        arata()
        vede("Cerere de sala noua: Sala Mica")
        // Accepting the "Sala Mica" request creates a hall with that alias in club 1 and removes
        // the card.
        apasa("Accepta", 1)
        asteaptaUi { !existaText("Cerere de sala noua: Sala Mica") }
        assertTrue(server.stare.sali.any { it.alias == "Sala Mica" && it.club == 1 })
        vede("Cerere de intrare in club")
        apasa("Refuza", 0)
        scrie("Motiv (optional, il vede cursantul)", "Grupele sunt pline")
        // The first Refuza opens the reason field. The second sends the refusal with the typed
        // reason, which is stored as motiv.
        apasa("Refuza", 1)
        asteaptaUi { server.stare.cereriClub.single().status == "respins" }
        assertEquals("Grupele sunt pline", server.stare.cereriClub.single().motiv)
        assertFalse(existaText("Cerere de intrare in club"))
    }
}
