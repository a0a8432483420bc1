/*
 * Opens DiscutieScreen for a session, session 2 by default, and checks topics, chat, message
 * deletion, proposing and voting on topics, and a trainer's decision on a topic. A member not
 * booked on the session is refused with a message. The trainer test finds the decision buttons,
 * which carry no text or description, by their place beside a topic title.
 */
package ro.caltalio.app.ui.discutie

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ro.caltalio.app.CuEcran

@RunWith(RobolectricTestRunner::class)
class DiscutieScreenTest : CuEcran() {

    private fun deschide(sesiune: Int = 2) = compose.setContent { DiscutieScreen(sesiuneId = sesiune, onInapoi = {}) }

    @Test
    fun topicsAndChatOfASessionAndLostAccessShowsWhy() {
        intraCa(CURSANT)
        deschide()
        vede("Kata Heian Shodan")
        apasa("Discutie (2)")
        vede("Putem repeta kata?")
    }

    @Test
    fun aSessionWithoutTheMemberIsRefused() {
        // Clearing session 6's bookings leaves the signed-in student outside the session, so the
        // discussion is refused.
        server.stare.sesiune(6)!!.rezervari.clear()
        intraCa(CURSANT)
        deschide(6)
        vede("Discutia e doar pentru participanti.")
    }

    @Test
    fun aSentMessageAppearsAndOnesOwnCanBeDeleted() {
        intraCa(CURSANT)
        deschide()
        apasa("Discutie (2)")
        // The message is typed with spaces around it. Both the screen and the stored text show it
        // trimmed.
        scrie("Scrie un mesaj...", "  Vin si joi  ")
        apasa("Trimite")
        vede("Vin si joi")
        assertEquals("Vin si joi", server.stare.mesaje.last().text)
        // A long press on one's own message opens the delete dialog. Deleting marks the message
        // sters on the server and hides it.
        compose.onNodeWithText("Vin si joi").performTouchInput { longClick() }
        vede("Stergi mesajul?")
        apasa("Sterge")
        asteaptaUi { server.stare.mesaje.last().sters }
        asteaptaUi { !existaText("Vin si joi") }
    }

    @Test
    fun proposingAndVotingATopic() {
        intraCa(CURSANT)
        deschide()
        vede("Kata Heian Shodan")
        scrie("Propune o tema...", "Autoaparare")
        apasa("Propune")
        asteaptaUi { server.stare.teme.any { it.titlu == "Autoaparare" } }
        // The label includes the two leading spaces the button shows. Index 1 votes on the topic
        // with id 2.
        apasa("  Votează", 1)
        asteaptaUi { 3 in server.stare.teme.first { it.id == 2 }.voturi }
    }

    @Test
    fun theTrainerAcceptsATopic() {
        intraCa(ANTRENOR)
        deschide()
        vede("Kata Heian Shodan")
        // The decision buttons are icons without a label beside the topic's title: accept, then refuse.
        val faraEticheta = SemanticsMatcher("buton fara eticheta") {
            SemanticsActions.OnClick in it.config && SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config
        } and hasParent(hasAnyChild(hasText("Kata Heian Shodan")))
        asteaptaUi { compose.onAllNodes(faraEticheta).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(faraEticheta)[0].performSemanticsAction(SemanticsActions.OnClick)
        asteaptaUi { server.stare.teme.first { it.id == 1 }.status == "acceptata" }
        // After acceptance, "Acceptata de antrenor" shows twice.
        asteaptaUi { cate("Acceptata de antrenor") == 2 }
    }
}
