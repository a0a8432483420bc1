/*
 * Gives Compose UI tests text-based helpers that wait, scroll and click through the app's screens.
 * CuEcran binds them to a content rule, while CuEcranDe accepts any ComposeTestRule and inherits
 * the server setup of CuServer. Every wait goes through asteaptaUi, which lets Compose settle
 * before each check. vede adds scrolling of lazy lists. The click helpers try to scroll the node
 * into view, fire its OnClick action and wait for idle.
 */
package ro.caltalio.app

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule

/** Base of the Compose screen tests: the screens run against the stand-in through the app's container. */
abstract class CuEcran : CuEcranDe<ComposeContentTestRule>(createComposeRule())

/** The helpers over any Compose rule: one that sets content, or one over an activity the test starts. */
abstract class CuEcranDe<R : ComposeTestRule>(@get:Rule val compose: R) : CuServer() {

    /**
     * Waits for a condition while both the main looper (where DataStore and Retrofit resume) and
     * Compose's frames advance.
     */
    fun asteaptaUi(conditie: () -> Boolean) = asteapta {
        compose.waitForIdle()
        conditie()
    }

    /**
     * Reports without asserting, so it serves both as a wait condition and inside assertFalse.
     */
    fun existaText(text: String, substring: Boolean = false) =
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    /** Așteaptă să apară textul, derulând listele leneșe până la el. */
    fun vede(text: String, substring: Boolean = false) = asteaptaUi {
        // Scrolls only when the text is not in the tree yet; the loop calls this again until it
        // succeeds or times out.
        existaText(text, substring) || deruleazaPana(hasText(text, substring))
    }

    /**
     * Derulează fiecare listă până la un nod potrivit; dacă niciuna nu-l are, le duce înapoi la
     * început și caută din nou, fiindcă derularea până la nod merge doar înainte și nodul poate fi
     * mai sus.
     */
    private fun deruleazaPana(tinta: SemanticsMatcher): Boolean {
        val liste = compose.onAllNodes(hasScrollToNodeAction())
        // Lists that don't hold the target throw, and runCatching ignores that so the other lists
        // still scroll.
        liste.fetchSemanticsNodes().indices.forEach { i -> runCatching { liste[i].performScrollToNode(tinta) } }
        return compose.onAllNodes(tinta).fetchSemanticsNodes().isNotEmpty() || run {
            liste.fetchSemanticsNodes().indices.forEach { i -> runCatching { liste[i].performScrollToIndex(0) } }
            compose.onAllNodes(tinta).fetchSemanticsNodes().isNotEmpty()
        }
    }

    fun scrie(eticheta: String, text: String) {
        vede(eticheta)
        // vede has already waited for the label, and the field is then found by that label text.
        compose.onNodeWithText(eticheta).performTextReplacement(text)
    }

    /**
     * Counts exact matches only.
     */
    fun cate(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().size

    /** Apasă al [index]-lea nod cu textul dat (prin acțiunea lui, ca o atingere care nu poate nimeri alt element). */
    fun apasa(text: String, index: Int) {
        vede(text)
        // performScrollTo throws for a node with no scrollable parent, so that failure is ignored
        // and the click still goes through.
        compose.onAllNodes(hasText(text))[index].apply { runCatching { performScrollTo() } }.performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }

    /** Apasă elementul care se poate apăsa cu textul dat, derulând până la el. */
    fun apasaButon(text: String) {
        // Requiring a click action keeps a title with the same text from being chosen.
        val tinta = hasText(text) and hasClickAction()
        asteaptaUi {
            compose.onAllNodes(tinta).fetchSemanticsNodes().isNotEmpty() || deruleazaPana(tinta)
        }
        // onNode expects exactly one match; two clickable nodes with this text make it fail.
        compose.onNode(tinta).apply { runCatching { performScrollTo() } }.performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }

    fun apasa(text: String, substring: Boolean = false) {
        vede(text, substring)
        // Like the indexed version, but expects exactly one node with the text, optionally matched
        // as a substring.
        compose.onNodeWithText(text, substring).apply { runCatching { performScrollTo() } }.performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }
}
