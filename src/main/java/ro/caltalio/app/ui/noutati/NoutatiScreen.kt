/*
 * Shows a news screen with a title, a short description, a two-tab row and one embedded screen
 * below it. Badge counts come from the app container's `noutati.insigne` state, so the tabs
 * recompose whenever the counts change. The selected tab index is kept in saveable state. Tab 0
 * embeds AnunturiScreen and tab 1 embeds NotificariScreen, both with `onInapoi` null and `inclus`
 * true.
 */
package ro.caltalio.app.ui.noutati

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.ui.anunturi.AnunturiScreen
import ro.caltalio.app.ui.notificari.NotificariScreen

/**
 * Ecran Noutati: anunturile clubului si raspunsurile la cererile utilizatorului, pe doua tab-uri
 * cu insigne pentru numarul de elemente noi.
 */
@Composable
fun NoutatiScreen(
    onVeziSedintePrivate: () -> Unit,
    onVeziEvenimente: () -> Unit
) {
    // The cast assumes the application class is FmaApplication; with any other class it throws
    // during composition.
    val app = LocalContext.current.applicationContext as FmaApplication
    val insigne by app.container.noutati.insigne.collectAsState()
    // Daca nu sunt anunturi noi dar exista raspunsuri noi, se deschide direct tab-ul de raspunsuri;
    // utilizatorul il poate schimba. Calculata la prima compunere.
    var selectedTab by rememberSaveable {
        // Evaluated only once, then restored across recreation. For example, 0 announcements and 3
        // replies opens tab 1, while 2 and 5 opens tab 0. Later count changes never move the tab.
        mutableIntStateOf(if (insigne.anunturi == 0 && insigne.notificari > 0) 1 else 0)
    }

    Column(modifier = Modifier.fillMaxSize()) {
        Text(
            text = "Noutati",
            style = MaterialTheme.typography.headlineSmall,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 4.dp)
        )
        Text(
            text = "Anunturile clubului si ale antrenorilor tai, si raspunsurile la cererile tale.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        // The indicator follows `selectedTab`, so indexes 0 and 1 must match the order of the two
        // tabs below.
        TabRow(selectedTabIndex = selectedTab, modifier = Modifier.padding(top = 8.dp)) {
            FilaCuInsigna("Anunturi", insigne.anunturi, selectedTab == 0) { selectedTab = 0 }
            FilaCuInsigna("Raspunsuri", insigne.notificari, selectedTab == 1) { selectedTab = 1 }
        }
        // Only the selected screen is composed, so switching tabs disposes the other one's
        // composition and its remembered state.
        if (selectedTab == 0) {
            AnunturiScreen(onInapoi = null, inclus = true)
        } else {
            // The two navigation callbacks pass straight through, and no back action is given.
            NotificariScreen(
                onInapoi = null,
                onVeziSedintePrivate = onVeziSedintePrivate,
                onVeziEvenimente = onVeziEvenimente,
                inclus = true
            )
        }
    }
}

/** Tab cu eticheta; daca numarul e pozitiv, afiseaza o insigna cu numarul (peste 99 apare "99+"). */
@Composable
private fun FilaCuInsigna(eticheta: String, numar: Int, selectata: Boolean, onClick: () -> Unit) {
    // The badge is shown only for positive counts: 0 or negative shows none, 42 shows "42", and
    // 150 shows "99+".
    Tab(
        selected = selectata,
        onClick = onClick,
        text = {
            BadgedBox(
                badge = {
                    if (numar > 0) Badge { Text(if (numar > 99) "99+" else "$numar") }
                }
            ) { Text(eticheta) }
        }
    )
}
