/*
 * Drives the clubs, instructors and events screens in Compose and checks each action both on
 * screen and in the test server's state. Confirmation dialogs repeat the button's text, so the
 * dialog's button is pressed through apasa with index 1. Counters passed as onDashboard or
 * onCursuri record when an action sends the user elsewhere.
 */
package ro.caltalio.app.ui.cluburi

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ro.caltalio.app.CuEcran
import ro.caltalio.app.ui.evenimente.EvenimenteScreen
import ro.caltalio.app.ui.instructori.InstructoriScreen
import ro.caltalio.stub.CerereClub

@RunWith(RobolectricTestRunner::class)
class CluburiInstructoriEvenimenteTest : CuEcran() {

    @Test
    fun myClubsMyRequestsAndOtherClubs() {
        server.stare.cereriClub.clear()
        // The only request is a refused one, from user 3 to club 2 with its reason; asking again
        // ends with the student in club 2.
        server.stare.cereriClub += CerereClub(3, 2, "respins", "Suntem plini")
        intraCa(CURSANT)
        compose.setContent { CluburiScreen(onBack = {}, onDashboard = {}) }
        vede("Clubul Soimii")
        vede("Cererile mele")
        vede("refuzat: Suntem plini", substring = true)
        apasaButon("Cere din nou")
        asteaptaUi { server.stare.utilizator(3).club == 2 }
    }

    @Test
    fun movingToAnotherClubAfterConfirmingMakesTheAppStartAgainThere() {
        var acasa = 0
        intraCa(CURSANT)
        compose.setContent { CluburiScreen(onBack = {}, onDashboard = { acasa++ }) }
        vede("Dojo Centru")
        apasaButon("Muta-te aici")
        vede("Te muti in Dojo Centru?")
        // The first tap only opens the confirmation; nothing changes on the server until the
        // dialog's button is pressed.
        apasa("Muta-te aici", 1)
        asteaptaUi { acasa == 1 }
        // onDashboard fires once, and by then the server has the student in club 2.
        assertEquals(2, server.stare.utilizator(3).club)
    }

    @Test
    fun aTrainerWithTwoClubsWorksInTheOtherOne() {
        var acasa = 0
        intraCa(ANTRENOR)
        compose.setContent { CluburiScreen(onBack = {}, onDashboard = { acasa++ }) }
        vede("Dojo Centru")
        apasaButon("Lucreaza aici")
        asteaptaUi { acasa == 1 }
        // A trainer switches the working club with one tap, without a confirmation dialog.
        assertEquals(2, server.stare.utilizator(2).club)
    }

    @Test
    fun leavingAClubAfterConfirmingAndCreatingOne() {
        intraCa(CURSANT)
        compose.setContent { CluburiScreen(onBack = {}, onDashboard = {}) }
        vede("Clubul Soimii")
        apasaButon("Paraseste")
        apasa("Paraseste", 1)
        // Leaving sets the club to null; the screen then offers to create one, which waits for the
        // platform's approval.
        asteaptaUi { server.stare.utilizator(3).club == null }
        vede("Nu esti inca in niciun club", substring = true)
        scrie("Numele clubului", "Aikido Est")
        apasaButon("Creeaza clubul")
        vede("asteapta aprobarea platformei", substring = true)
    }

    @Test
    fun instructorsRequestWithdrawAndShortcuts() {
        // The student loses every trainer and user 5 joins club 1, giving the list someone to ask.
        server.stare.inscrieri.removeAll { it.cursant == 3 }
        server.stare.utilizatori.first { it.id == 5 }.club = 1
        intraCa(CURSANT)
        compose.setContent { InstructoriScreen(onBack = {}, onCursuri = {}, onSedintePrivate = {}) }
        vede("Andrei Ionescu")
        apasa("Andrei Ionescu")
        apasaButon("Vreau sa ma antreneze")
        vede("Cererea ta a fost trimisa lui Andrei Ionescu", substring = true)
        apasaButon("Retrage cererea")
        vede("Retragi cererea?")
        apasa("Retrage cererea", 1)
        vede("Ai retras cererea catre Andrei Ionescu.")
        // After withdrawing, no enrolment links user 3 to trainer 2.
        assertTrue(server.stare.inscrieri.none { it.cursant == 3 && it.instructor == 2 })
    }

    @Test
    fun theTrainersGroupsShortcut() {
        var grupe = 0
        intraCa(CURSANT)
        compose.setContent { InstructoriScreen(onBack = {}, onCursuri = { grupe++ }, onSedintePrivate = {}) }
        vede("Antrenorul tau")
        apasaButon("Grupele lui")
        // The shortcut calls onCursuri exactly once.
        assertEquals(1, grupe)
    }

    @Test
    fun eventsSignUpAndCancelUpdateTheCard() {
        intraCa(CURSANT)
        compose.setContent { EvenimenteScreen(onBack = {}) }
        vede("Cupa de iarna")
        vede("Seminar de toamna")
        apasaButon("Inscrie-te")
        vede("Anuleaza inscrierea")
        // Signing up adds user 3 to event 1 and the card switches to the cancel button; cancelling
        // empties the sign-up list again.
        assertTrue(3 in server.stare.evenimente.first { it.id == 1 }.inscrisi)
        apasaButon("Anuleaza inscrierea")
        vede("Inscrie-te")
        assertNull(server.stare.evenimente.first { it.id == 1 }.inscrisi.firstOrNull())
    }
}
