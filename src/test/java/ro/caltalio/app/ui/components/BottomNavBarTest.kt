/*
 * Renders FmaBottomNavBar in a Scaffold over a NavHost built from elementeNavigarePrincipala,
 * where each route shows only a placeholder Text, and checks which tab labels appear for different
 * users. Each test calls intraCa and loads the dashboard through the repository before arataBara,
 * so the bar composes with whatever that load supplied. Shared stub state, such as a user's club,
 * can be changed before signing in to alter the tabs.
 */
package ro.caltalio.app.ui.components

import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ro.caltalio.app.CuServer
import ro.caltalio.app.ui.navigation.elementeNavigarePrincipala

@RunWith(RobolectricTestRunner::class)
class BottomNavBarTest : CuServer() {

    @get:Rule
    val compose = createComposeRule()

    /**
     * Each route shows the Text "ecran <route>", so a tab click is proved by finding that text.
     * The start route "dashboard" has to be one of the generated routes.
     */
    private fun arataBara() = compose.setContent {
        val nav = rememberNavController()
        Scaffold(bottomBar = { FmaBottomNavBar(nav) }) {
            NavHost(nav, startDestination = "dashboard") {
                elementeNavigarePrincipala.forEach { e -> composable(e.destinatie.route) { Text("ecran ${e.destinatie.route}") } }
            }
        }
    }

    /**
     * Checks all six known labels, not just the given ones. Each given label must appear exactly
     * once and every other label must be absent, so vede("Acasa", "Profil") also proves the other
     * four are hidden. The label itself is the assertion message.
     */
    private fun vede(vararg etichete: String) {
        listOf("Acasa", "Program", "Cursanti", "Noutati", "Progres", "Profil").forEach {
            assertEquals(it, if (it in etichete) 1 else 0, compose.onAllNodesWithText(it).fetchSemanticsNodes().size)
        }
    }

    @Test
    fun studentTabsNavigateAndMarkTheCurrentOne() {
        intraCa(CURSANT)
        ruleaza { container.dashboardRepository.dashboard() }
        arataBara()
        vede("Acasa", "Program", "Noutati", "Progres", "Profil")
        compose.onNodeWithText("Progres").performClick()
        compose.onNodeWithText("ecran progres").assertExists()
        compose.onNodeWithText("Progres").assertIsSelected()
    }

    @Test
    fun staffGetTheStudentsTab() {
        intraCa(MANAGER)
        ruleaza { container.dashboardRepository.dashboard() }
        arataBara()
        vede("Acasa", "Program", "Cursanti", "Noutati", "Profil")
    }

    @Test
    fun withoutAClubOnlyHomeAndProfileShow() {
        // Setting stub user 3's club to null before signing in is what reduces the bar to Acasa
        // and Profil.
        server.stare.utilizator(3).club = null
        intraCa(CURSANT)
        ruleaza { container.dashboardRepository.dashboard() }
        arataBara()
        vede("Acasa", "Profil")
    }
}
