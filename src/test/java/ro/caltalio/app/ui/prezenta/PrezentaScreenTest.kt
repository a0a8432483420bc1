/*
 * Tests the attendance screens under Robolectric against the test server's state. Covered are the
 * member's history with its totals, the manager's list of sheets still to check, marking and
 * saving a sheet, adding someone who is not on the sheet, cancelling and reactivating a session,
 * picking a substitute, writing a note, and moving a session. Each test logs in with a role, sets
 * the Compose content and drives the screen by its visible texts. It then asserts either on what
 * the screen shows or on `server.stare`, which some tests also change before logging in.
 */
package ro.caltalio.app.ui.prezenta

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ro.caltalio.app.CuEcran

@RunWith(RobolectricTestRunner::class)
class PrezentaScreenTest : CuEcran() {

    /**
     * Opens the sheet of the given session, by default session 2. It passes a back callback that
     * does nothing, for tests that stay on one sheet and check only that sheet and the server's
     * state.
     */
    private fun fisa(sesiune: Int = 2) = compose.setContent { FisaPrezentaScreen(sesiuneId = sesiune, onInapoi = {}) }

    @Test
    fun historyWithTotalsAndRowsThatOpenSheetsOrDiscussions() {
        // Each navigation callback appends a route-like string with the id it received. This lets
        // the test tell which callback fired and for which session.
        val deschise = mutableListOf<String>()
        intraCa(CURSANT)
        compose.setContent { PrezentaScreen(onFisaPrezenta = { deschise += "fisa/$it" }, onDiscutie = { deschise += "discutie/$it" }) }
        // The seeded history has one attended session out of two recorded, which gives 1 * 100 / 2
        // = 50%.
        vede("1 din 2 antrenamente · 50%")
        // For a member, pressing the history row goes to the session's discussion rather than to a
        // sheet. The recorded entry therefore carries session id 2.
        apasa("Karate incepatori", 0)
        assertEquals("discutie/2", deschise.last())
    }

    @Test
    fun theManagerChecksAClubSheetAndFindsItSaved() {
        intraCa(MANAGER)
        compose.setContent {
            // The nullable id works as the navigation. Null shows the list, and a value shows that
            // session's sheet. Back resets it to null, so the list is composed again and must
            // reflect the save made on the sheet.
            var deschisa by remember { mutableStateOf<Int?>(null) }
            deschisa?.let { FisaPrezentaScreen(sesiuneId = it, onInapoi = { deschisa = null }) }
                ?: PrezentaScreen(onFisaPrezenta = { deschisa = it }, onDiscutie = {})
        }
        vede("De verificat")
        // Matched as a substring because the row's text holds more than this fragment.
        apasa("de verificat · 2 rezervari", substring = true)
        apasa("Salveaza fisa")
        vede("Fisa e salvata. Fiecare isi vede prezenta in aplicatie.")
        compose.onNodeWithContentDescription("Înapoi").performClick()
        vede("Salvate")
        // Nobody was marked before saving, so the saved sheet counts 0 present out of its 2
        // bookings.
        vede("salvata · 0 / 2", substring = true)
        // After the save, no sheet is left to check, so that section and its heading are gone.
        assertFalse(existaText("De verificat"))
    }

    @Test
    fun markingAndSavingTheSheetIsWhatTheNextLoadShows() {
        intraCa(ANTRENOR)
        fisa()
        vede("Ioana Marin")
        vede("Radu Stan")
        // "Toti prezenti" marks both people, and pressing Radu Stan then unmarks him. Only Ioana
        // Marin, user 3, remains present, which is why the saved list is exactly [3].
        apasa("Toti prezenti")
        apasa("Radu Stan")
        apasa("Salveaza fisa")
        vede("Fisa e salvata. Fiecare isi vede prezenta in aplicatie.")
        assertEquals(listOf(3), server.stare.sesiune(2)!!.prezenti)
        assertTrue(server.stare.sesiune(2)!!.salvata)
    }

    @Test
    fun addingSomeoneWhoIsNotOnTheSheet() {
        // Radu Stan (user 4) loses his booking before the sheet loads. He is then not on the sheet
        // and can only be reached through the add dialog.
        server.stare.sesiune(2)!!.rezervari.remove(4)
        intraCa(ANTRENOR)
        fisa()
        vede("Ioana Marin")
        apasa("Adauga cursant pe lista")
        vede("Adauga pe fisa")
        apasa("Radu Stan")
        // No confirmation text follows the addition, so the test waits on the server's list of
        // present members instead of on the screen.
        asteaptaUi { 4 in server.stare.sesiune(2)!!.prezenti }
    }

    @Test
    fun cancellingAndReactivatingTheSession() {
        intraCa(ANTRENOR)
        fisa(3)
        // The button opens a confirmation dialog whose confirm action carries the same label, so
        // the press that follows targets the second match.
        apasaButon("Anuleaza")
        vede("Anulezi antrenamentul?")
        apasa("Anuleaza", 1)
        vede("  Antrenamentul a fost anulat.")
        // A cancelled session has status "anulata". Reactivating it must bring it back to
        // "programata".
        assertEquals("anulata", server.stare.sesiune(3)!!.status)
        apasaButon("Reactiveaza")
        vede("Antrenamentul are loc?")
        apasa("Reactiveaza", 1)
        asteaptaUi { server.stare.sesiune(3)!!.status == "programata" }
    }

    @Test
    fun substituteTrainerAndSessionNote() {
        // User 1, Maria Popescu, is made a manager so that she is offered in the substitute
        // picker. Choosing her must store her id, 1, as the substitute.
        server.stare.utilizator(1).rol = "manager"
        intraCa(ANTRENOR)
        fisa(3)
        apasaButon("Inlocuitor")
        vede("Cine tine antrenamentul?")
        apasa("Maria Popescu")
        apasa("Alege")
        asteaptaUi { server.stare.sesiune(3)!!.inlocuitor == 1 }
        apasaButon("Nota")
        vede("Nota pentru antrenament")
        scrie("Textul notei", "Aduceti apa")
        apasa("Salveaza")
        asteaptaUi { server.stare.sesiune(3)!!.nota == "Aduceti apa" }
        apasaButon("Nota")
        // Saving an empty note must clear it to null rather than store an empty string.
        scrie("Textul notei", "")
        apasa("Salveaza")
        asteaptaUi { server.stare.sesiune(3)!!.nota == null }
    }

    @Test
    fun movingTheSessionToAnotherDay() {
        // The session is moved to 22:15–23:45, which lasts 90 minutes. The first later step gives
        // 22:30–00:00. The second would give 22:45–00:15, so the start stays at 22:30.
        server.stare.sesiune(3)!!.apply { oraInceput = "22:15"; oraSfarsit = "23:45" }
        intraCa(ANTRENOR)
        fisa(3)
        apasaButon("Muta")
        vede("Muta antrenamentul")
        // Two steps later would end past midnight: the start stops where the session ends at 00:00.
        repeat(2) { compose.onNodeWithContentDescription("Mai tarziu cu 15 minute").performClick() }
        apasa("Muta", 1)
        vede("Antrenamentul e mutat.", substring = true)
        assertEquals("22:30", server.stare.sesiune(3)!!.oraInceput)
    }
}
