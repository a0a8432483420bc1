/*
 * Shows the user's notification list from NotificariViewModel's state, picking between a
 * full-screen loader, an error panel with retry, and a lazy list of cards. The view model comes
 * from a factory that builds it from the application's dependency container, and the screen
 * recomposes each time uiState emits. Each card gets its state label from etichetaStare and its
 * colour from culoare. Only cards whose tip is "eveniment" are clickable, and they call
 * onVeziEvenimente.
 */
package ro.caltalio.app.ui.notificari

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.remote.dto.NotificareDto
import ro.caltalio.app.di.AppContainer
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading

@Composable
fun NotificariScreen(
    onInapoi: (() -> Unit)?,
    onVeziSedintePrivate: () -> Unit,
    onVeziEvenimente: () -> Unit = {},
    inclus: Boolean = false,
) {
    // The view model is built from the application's dependency container.
    val create: (AppContainer) -> NotificariViewModel = { NotificariViewModel(it.notificariRepository) }
    val context = LocalContext.current
    // The cast requires the application class to be FmaApplication; any other Application subclass
    // throws ClassCastException here.
    val container = (context.applicationContext as FmaApplication).container
    // remember(container) keeps the same creator lambda across recompositions while the container
    // is unchanged; viewModel() only calls the factory when no NotificariViewModel exists yet for
    // the current owner.
    val factory = SimpleViewModelFactory(remember(container) { { create(container) } })
    val viewModel: NotificariViewModel = viewModel(factory = factory)
    val uiState by viewModel.uiState.collectAsState()

    // Branch order matters: the loader and the error panel appear only while the list is empty. If
    // 3 notifications are already loaded, a reload (seIncarca true) or a new error still falls
    // through to the list, so existing data stays on screen.
    when {
        uiState.seIncarca && uiState.notificari.isEmpty() -> FullScreenLoading()
        uiState.eroare != null && uiState.notificari.isEmpty() -> {
            Column(modifier = Modifier.padding(16.dp)) {
                // The branch condition requires eroare to be non-null before this line runs; retry
                // calls incarca on the same view model.
                ErrorBanner(uiState.eroare!!)
                Button(onClick = viewModel::incarca, modifier = Modifier.padding(top = 12.dp)) {
                    Text("Reincearca")
                }
                if (onInapoi != null) {
                    TextButton(onClick = onInapoi) { Text("Inapoi") }
                }
            }
        }
        else -> {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // When inclus is true, the header with the back button, title and description is
                // left out and the list starts directly with the content.
                if (!inclus) {
                    item {
                        Column {
                            if (onInapoi != null) {
                                TextButton(onClick = onInapoi) { Text("Inapoi") }
                            }
                            Text(
                                "Notificari",
                                style = MaterialTheme.typography.headlineSmall,
                                color = MaterialTheme.colorScheme.primary,
                            )
                            Text(
                                "Raspunsurile la cererile tale: inscrierea la un antrenor, grupele si antrenamentele private.",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }

                // Reached only when the list is empty and neither the loading nor the error branch
                // matched, so the user sees a prompt to book a private session instead of a blank
                // list.
                if (uiState.notificari.isEmpty()) {
                    item {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text(
                                "Nicio cerere trimisa.",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                            TextButton(onClick = onVeziSedintePrivate) {
                                Text("Programeaza o sedinta privata")
                            }
                        }
                    }
                } else {
                    // The key joins tip and id, so two items of different kinds that share an id
                    // (e.g. "eveniment-5" versus another tip with id 5) stay distinct; a repeated
                    // key would make LazyColumn throw.
                    items(
                        uiState.notificari,
                        key = { it.tip + "-" + it.id },
                    ) { n ->
                        NotificareCard(
                            dto = n,
                            onClick = if (n.tip == "eveniment") onVeziEvenimente else null,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun NotificareCard(dto: NotificareDto, onClick: (() -> Unit)? = null) {
    // The clickable modifier is added only when onClick is non-null, so non-event cards have no
    // click handling or ripple.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) lets the title take the remaining width and wrap, keeping the "Nou"
                // marker at the right edge.
                Text(
                    dto.titlu,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f),
                )
                if (dto.nou) {
                    Text(
                        "Nou",
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
            Text(
                etichetaStare(dto.stare),
                color = culoare(dto.stare),
                style = MaterialTheme.typography.labelLarge,
            )
            Text(dto.detaliu, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * Maps known state codes to display labels; any other code is shown unchanged, so a new server
 * state still appears as its raw text.
 */
fun etichetaStare(stare: String): String = when (stare) {
    "acceptata" -> "Acceptata"
    "refuzata" -> "Refuzata"
    "anulata" -> "Anulata"
    "eveniment" -> "Eveniment al clubului"
    "in_asteptare" -> "In asteptare"
    else -> stare
}

/**
 * Must be composable because it reads MaterialTheme; "eveniment" shares the primary colour with
 * accepted requests, and unknown states fall back to onSurfaceVariant.
 */
@Composable
private fun culoare(stare: String) = when (stare) {
    "acceptata", "eveniment" -> MaterialTheme.colorScheme.primary
    "refuzata" -> MaterialTheme.colorScheme.error
    else -> MaterialTheme.colorScheme.onSurfaceVariant
}
