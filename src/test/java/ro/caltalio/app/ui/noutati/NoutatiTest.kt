/*
 * Tests announcements, notifications and the news tab against the stub server. Reading
 * announcements marks them read for the student and drops the badge in container.noutati. Staff
 * post, edit and delete announcements, and opening notifications marks them all read. The news tab
 * picks its starting sub-tab from which badges are new. Where a badge count matters, the dashboard
 * is loaded first through ruleaza, because that load sets the counts.
 */
package ro.caltalio.app.ui.noutati

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ro.caltalio.app.CuEcran
import ro.caltalio.app.ui.anunturi.AnunturiScreen
import ro.caltalio.app.ui.notificari.NotificariScreen

@RunWith(RobolectricTestRunner::class)
class NoutatiTest : CuEcran() {

    @Test
    fun readingTheAnnouncementsMarksThemReadAndTheBadgeDrops() {
        intraCa(CURSANT)
        ruleaza { container.dashboardRepository.dashboard() }
        // The student starts with 2 unread announcements. Opening the screen must bring the count
        // to 0 and add user 3 to every announcement's citit.
        assertEquals(2, container.noutati.insigne.value.anunturi)
        compose.setContent { AnunturiScreen(onInapoi = {}) }
        vede("Program de sarbatori")
        vede("Echipament")
        asteaptaUi { container.noutati.insigne.value.anunturi == 0 }
        assertTrue(server.stare.anunturi.all { 3 in it.citit })
    }

    @Test
    fun postingNeedsAudienceTitleAndTextThenShowsOnTop() {
        intraCa(MANAGER)
        compose.setContent { AnunturiScreen(onInapoi = {}) }
        apasa("Postează nou")
        // Publica stays disabled until both the title and the text are filled.
        compose.onNodeWithText("Publica").assertIsNotEnabled()
        scrie("Titlu", "Sedinta cu parintii")
        compose.onNodeWithText("Publica").assertIsNotEnabled()
        scrie("Text", "Joi la ora 19.")
        apasa("Publica")
        vede("Anuntul a fost publicat.")
        assertEquals("Sedinta cu parintii", server.stare.anunturi.last().titlu)
        vede("Sedinta cu parintii")
    }

    @Test
    fun editingReplacesTheItemAndDeletingRemovesItAfterConfirming() {
        intraCa(ANTRENOR)
        compose.setContent { AnunturiScreen(onInapoi = {}) }
        vede("Echipament")
        apasa("Editează")
        scrie("Titlu", "Echipament complet")
        apasa("Salveaza")
        vede("Anuntul a fost actualizat.")
        vede("Echipament complet")
        apasa("Șterge")
        vede("Ștergi anunțul?")
        // The second "Șterge" node confirms the deletion asked about in the dialog.
        apasa("Șterge", 1)
        vede("Anuntul a fost sters.")
        assertTrue(server.stare.anunturi.none { it.id == 2 })
    }

    @Test
    fun repliesAreMarkedReadAndEventCardsLeadToEvents() {
        intraCa(CURSANT)
        var evenimente = 0
        compose.setContent { NotificariScreen(onInapoi = {}, onVeziSedintePrivate = {}, onVeziEvenimente = { evenimente++ }) }
        vede("Cerere de sedinta privata")
        // Opening the screen marks every notification as read on the server, and the event card's
        // tap calls onVeziEvenimente once.
        asteaptaUi { server.stare.notificari.all { it.citita } }
        apasa("Cupa de iarna")
        assertEquals(1, evenimente)
    }

    @Test
    fun theNewsTabOpensOnRepliesWhenOnlyRepliesAreNew() {
        intraCa(CURSANT)
        // Marking every announcement read by user 3 leaves only replies new, so the tab opens
        // selected on "Raspunsuri", matched by substring.
        server.stare.anunturi.forEach { it.citit += 3 }
        ruleaza { container.dashboardRepository.dashboard(); container.notificariRepository.notificari() }
        compose.setContent { NoutatiScreen(onVeziSedintePrivate = {}, onVeziEvenimente = {}) }
        vede("Raspunsuri")
        compose.onNodeWithText("Raspunsuri", substring = true).assertIsSelected()
        vede("Cerere de sedinta privata")
    }
}
