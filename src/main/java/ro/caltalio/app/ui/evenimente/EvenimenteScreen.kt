/*
 * Lists the club's events for the current user: upcoming ones with a sign-up or cancel button, and
 * past ones display only. EvenimenteViewModel, created through the application container, supplies
 * the lists, the error text and the set of event ids being processed. Cards are drawn by
 * CardEveniment, and the caller passes in the action button, so one card layout serves both lists.
 */
package ro.caltalio.app.ui.evenimente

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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.remote.dto.EvenimentDto
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.dashboard.momentLaInceput
import ro.caltalio.app.ui.evenimente.ComposableSingletons.EvenimenteScreen as Texte

/** Evenimentele clubului, viitoare și trecute, cu înscrierea la cele viitoare. */
@Composable
fun EvenimenteScreen(onBack: () -> Unit) {
    // The cast requires the application object to be FmaApplication.
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    // The factory is remembered per container. viewModel() only uses it the first time it creates
    // the view model.
    val factory = remember(container) { SimpleViewModelFactory { EvenimenteViewModel(container.evenimenteRepository) } }
    val vm: EvenimenteViewModel = viewModel(factory = factory)
    val ui by vm.uiState.collectAsState()
    val uriHandler = LocalUriHandler.current

    // The spinner only shows when loading with nothing to display. Reloading with existing events
    // keeps the list on screen.
    if (ui.isLoading && ui.viitoare.isEmpty() && ui.trecute.isEmpty()) {
        FullScreenLoading()
        return
    }
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The back button is the first list item, so it scrolls away with the content.
        item { TextButton(onClick = onBack, content = Texte.inapoiText) }
        // The error banner and its retry button come before the lists, and any events already
        // loaded are still shown below them.
        ui.eroare?.let { eroare ->
            item {
                ErrorBanner(eroare)
                TextButton(onClick = vm::incarca, content = Texte.reincarcaText)
            }
        }
        item(content = Texte.viitoareTitle)
        // The empty message only concerns upcoming events. An empty past list hides its whole
        // section instead.
        if (ui.viitoare.isEmpty()) item(content = Texte.niciunEvenimentText)
        // Keying by event id keeps each card's identity stable when the list reorders or changes
        // after a sign-up.
        items(ui.viitoare, key = { it.id }) { e ->
            CardEveniment(e, inProcesare = e.id in ui.evenimenteInProcesare, onNavigheaza = { url -> runCatching { uriHandler.openUri(url) } }) {
                // An existing own registration means the card offers cancel; otherwise it offers
                // sign-up. Both are disabled while the event id is being processed.
                if (e.inscriereProprie != null) {
                    OutlinedButton(onClick = { vm.anuleaza(e.id) }, enabled = e.id !in ui.evenimenteInProcesare, content = Texte.anuleazaInscriereaText)
                } else {
                    Button(onClick = { vm.inscrie(e.id) }, enabled = e.id !in ui.evenimenteInProcesare, content = Texte.inscrieTeText)
                }
            }
        }
        if (ui.trecute.isNotEmpty()) {
            item(content = Texte.trecuteTitle)
            // Past cards are never marked in progress, their navigation is a no-op, and they get
            // no action button.
            items(ui.trecute, key = { it.id }) { e -> CardEveniment(e, inProcesare = false, onNavigheaza = {}) {} }
        }
    }
}

/**
 * Draws one event card. It shows the title, the start moment with the location, an optional
 * description, a details line, and a row with a navigate button followed by the caller's action.
 * The navigate button is disabled while inProcesare is true.
 */
@Composable
private fun CardEveniment(
    e: EvenimentDto,
    inProcesare: Boolean,
    onNavigheaza: (String) -> Unit,
    actiune: @Composable () -> Unit,
) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text(e.titlu, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            // The display location is preferred, with the raw location as fallback. A missing
            // moment or location is dropped before joining.
            Text(
                listOfNotNull(momentLaInceput(e.dataStart), e.locatieAfisata ?: e.locatie).joinToString(" · "),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            e.descriere?.let { Text(it, Modifier.padding(top = 6.dp), style = MaterialTheme.typography.bodyMedium) }
            // Each detail appears only when its value is present. When none are, the line is
            // omitted.
            val detalii = listOfNotNull(
                e.locuriLibere?.let { "$it locuri libere" },
                e.cost?.let { "Cost: ${it.toInt()} lei" },
                e.inscriereProprie?.let { "Esti inscris" },
            )
            if (detalii.isNotEmpty()) Text(detalii.joinToString(" · "), Modifier.padding(top = 6.dp), style = MaterialTheme.typography.bodySmall)
            Row(Modifier.padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The navigate button only exists when the event has a navigation URL.
                e.locatieNavigareUrl?.let { url -> OutlinedButton(onClick = { onNavigheaza(url) }, enabled = !inProcesare, content = Texte.navigheazaText) }
                actiune()
            }
        }
    }
}
