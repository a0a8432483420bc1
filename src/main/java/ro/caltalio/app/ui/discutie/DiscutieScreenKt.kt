package ro.caltalio.app.ui.discutie

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import ro.caltalio.app.ui.components.ErrorBanner

@Composable
private fun Corp(
    state: DiscutieUiState,
    onDismissError: () -> Unit,
    onText: (String) -> Unit,
    onSend: () -> Unit,
    onTitluTema: (String) -> Unit,
    onCreeaza: () -> Unit,
    onVota: (Int) -> Unit,
    onDecide: (Int, String) -> Unit,
    onSterge: (Int) -> Unit,
) {
    // rememberSaveable keeps the chosen tab across configuration changes. Index 0 is the topics
    // tab and 1 is the chat tab.
    var tab by rememberSaveable { mutableIntStateOf(0) }

    // The closed-discussion banner appears above the tabs only while mesajInchidere is non-null.
    state.mesajInchidere?.let { BannerInchisa(it) }

    PrimaryTabRow(selectedTabIndex = tab) {
        val selectat = MaterialTheme.colorScheme.primary
        val neselectat = MaterialTheme.colorScheme.onSurfaceVariant
        Tab(
            selected = tab == 0,
            onClick = { tab = 0 },
            text = { Text("Teme") },
            selectedContentColor = selectat,
            unselectedContentColor = neselectat,
        )
        // The count skips deleted messages, and at zero the label drops the number.
        Tab(
            selected = tab == 1,
            onClick = { tab = 1 },
            text = {
                val n = state.mesaje.count { !it.sters }
                Text(if (n == 0) "Discutie" else "Discutie ($n)")
            },
            selectedContentColor = selectat,
            unselectedContentColor = neselectat,
        )
    }

    state.mesajEroare?.let { mesaj ->
        // Banner-ul de eroare se ascunde singur după câteva secunde.
        LaunchedEffect(mesaj) {
            // The effect is keyed on the message text, so a different error restarts the
            // six-second timer, while the same text arriving again keeps the running one.
            delay(6_000)
            onDismissError()
        }
        ErrorBanner(mesaj, Modifier.padding(12.dp))
    }

    // Any index other than 0 shows the chat tab.
    if (tab == 0) TemeTab(state, onTitluTema, onCreeaza, onVota, onDecide)
    else ChatTab(state, onText, onSend, onSterge)
}

@Composable
private fun BannerInchisa(mesaj: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The icon is decorative because the text beside it carries the meaning.
        Icon(Icons.Filled.Lock, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(mesaj, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
}
