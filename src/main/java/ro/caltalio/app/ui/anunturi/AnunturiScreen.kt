/*
 * Renders the announcements screen from the uiState of AnunturiViewModel. While nothing is loaded
 * it shows a full-screen loader or an error view; otherwise it shows a lazy list with an optional
 * header, error and success banners, the post form or its open button, and one AnuntCard per
 * announcement. User actions go back only as ViewModel calls such as incarca, sterge, editeaza,
 * deschideFormular, alegePublic and trimite, and the screen redraws from the collected state. The
 * one local state is deSters, which holds the card whose delete is awaiting confirmation.
 * FormularAnunt and OptiunePublic build the form, whose audience choices come from optiuniPostare.
 */
package ro.caltalio.app.ui.anunturi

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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.ui.platform.LocalContext
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.remote.dto.AnuntDto
import ro.caltalio.app.di.AppContainer
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.components.stareListaCuMesajeSus

/**
 * Ecranul Anunțuri: lista anunțurilor și formularul inline de postare.
 *
 * Starea de eroare înlocuiește lista doar când nu există anunțuri de afișat
 * și utilizatorul nu poate posta; altfel eroarea apare ca banner deasupra listei.
 */
@Composable
fun AnunturiScreen(
    onInapoi: (() -> Unit)? = null,
    /** Cand = true, nu redaseaza titlul/butonul Inapoi - lasa controlul antetului parintelui. */
    inclus: Boolean = false,
) {
    // ViewModel-ul se construiește din containerul aplicației.
    val create = remember<(AppContainer) -> AnunturiViewModel> { { AnunturiViewModel(it.anunturiRepository) } }
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    // The lambda is remembered per container so the factory gets the same creator across
    // recompositions; viewModel() reuses an existing instance for the owner, so the factory only
    // runs when none exists yet.
    val creator = remember(container) { { create(container) } }
    val vm: AnunturiViewModel = viewModel(factory = SimpleViewModelFactory(creator))
    // Collecting uiState as Compose state means every new state value recomposes the whole screen.
    val state by vm.uiState.collectAsState()
    // Holds the announcement whose deletion awaits confirmation, and null means no dialog; plain
    // remember keeps it only for the life of this composition.
    var deSters by remember { mutableStateOf<AnuntDto?>(null) }

    when {
        // The loader replaces the list only when there is nothing to show, so a reload with items
        // already present keeps the list visible; return stops composing anything below.
        state.loading && state.anunturi.isEmpty() -> {
            FullScreenLoading()
            return
        }
        state.eroare != null && state.anunturi.isEmpty() &&
            !state.optiuniPostare.poatePosta -> {
            Column(Modifier.padding(16.dp)) {
                // The `!!` holds because the branch condition checked eroare for null in the same
                // state value.
                ErrorBanner(state.eroare!!)
                Button(onClick = { vm.incarca() }, modifier = Modifier.padding(top = 12.dp)) {
                    Text("Încearcă din nou")
                }
                if (onInapoi != null) {
                    TextButton(onClick = onInapoi) { Text("Înapoi") }
                }
            }
            return
        }
    }

    // Dismissing or pressing Renunță only clears deSters; deletion happens only on confirm, which
    // passes the captured item's id to sterge and then closes the dialog.
    deSters?.let { anunt ->
        AlertDialog(
            onDismissRequest = { deSters = null },
            title = { Text("Ștergi anunțul?") },
            text = { Text(anunt.titlu) },
            confirmButton = {
                TextButton(onClick = {
                    vm.sterge(anunt.id)
                    deSters = null
                }) { Text("Șterge") }
            },
            dismissButton = {
                TextButton(onClick = { deSters = null }) { Text("Renunță") }
            },
        )
    }

    // This list state is shared by the LazyColumn and the scroll effect below, and is built from
    // the current error and success messages.
    val listState = stareListaCuMesajeSus(state.eroare, state.mesajSucces)

    // Când începe editarea unui anunț, lista se derulează la început.
    LaunchedEffect(state.editat?.id) {
        // The effect restarts only when the edited id changes; when editing ends the id becomes
        // null and the effect does nothing, so the list is not scrolled back.
        if (state.editat != null) listState.animateScrollToItem(0)
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (!inclus) {
            item {
                Column {
                    if (onInapoi != null) {
                        TextButton(onClick = onInapoi) { Text("Înapoi") }
                    }
                    Text(
                        "Anunturi",
                        style = MaterialTheme.typography.headlineSmall,
                        color = MaterialTheme.colorScheme.primary,
                    )
                    Text(
                        "Ce ti se adreseaza de la club, de la antrenorii tai si de la grupele tale.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
        // Any error that did not take the full-screen branch lands here, for example when items
        // exist or the user can still post.
        state.eroare?.let { mesaj ->
            item { ErrorBanner(mesaj) }
        }
        state.mesajSucces?.let { mesaj ->
            item {
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.secondaryContainer,
                    ),
                ) {
                    Text(
                        mesaj,
                        modifier = Modifier.padding(12.dp),
                        color = MaterialTheme.colorScheme.onSecondaryContainer,
                    )
                }
            }
        }
        // The form slot also stays while formularDeschis is true, so an open form is not removed
        // if poatePosta turns false.
        if (state.optiuniPostare.poatePosta || state.formularDeschis) {
            item {
                if (state.formularDeschis) {
                    FormularAnunt(state, vm)
                } else {
                    Button(
                        onClick = { vm.deschideFormular(true) },
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text("Postează nou") }
                }
            }
        }
        // The empty message can appear together with the form or its button, since the two
        // conditions are independent.
        if (state.anunturi.isEmpty()) {
            item { Text("Niciun anunț încă.") }
        }
        // Items are keyed by id so each row keeps its identity when items are removed or
        // reordered; ids must be unique, because LazyColumn rejects duplicate keys.
        items(state.anunturi, key = { it.id }) { anunt ->
            AnuntCard(
                anunt = anunt,
                seProceseaza = anunt.id in state.inProcesare,
                onEditeaza = { vm.editeaza(anunt) },
                onSterge = { deSters = anunt },
            )
        }
    }
}

/**
 * Shows one announcement as a card with a label row, title, body and a meta line; edit and delete
 * buttons appear only for items with poateModifica, and both are disabled while seProceseaza is
 * true.
 */
@Composable
internal fun AnuntCard(
    anunt: AnuntDto,
    seProceseaza: Boolean,
    onEditeaza: () -> Unit,
    onSterge: () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // listOfNotNull drops the absent parts so no stray separator appears: fixat true
                // with catre "Grupa A" gives "Fixat · Grupa A", and fixat false gives just "Grupa
                // A".
                val etichete = listOfNotNull(
                    if (anunt.fixat) "Fixat" else null,
                    anunt.catre,
                ).joinToString(" · ")
                Text(
                    etichete,
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.primary,
                )
                if (anunt.nou) {
                    Text(
                        "NOU",
                        color = MaterialTheme.colorScheme.tertiary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            Text(
                anunt.titlu,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
            )
            Text(anunt.text, style = MaterialTheme.typography.bodyMedium)
            // An empty result from formateazaMomentul is turned into null by takeIf and dropped,
            // so with no author, a non-empty time and editat true the line reads "<time> ·
            // editat".
            Text(
                listOfNotNull(
                    anunt.autor?.numeComplet,
                    formateazaMomentul(anunt.creatLa).takeIf { it.isNotEmpty() },
                    if (anunt.editat) "editat" else null,
                ).joinToString(" · "),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            if (anunt.poateModifica) {
                Row(
                    Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    TextButton(onClick = onEditeaza, enabled = !seProceseaza) { Text("Editează") }
                    TextButton(onClick = onSterge, enabled = !seProceseaza) { Text("Șterge") }
                }
            }
        }
    }
}

/**
 * Draws the post form for a new or edited announcement; every input reads from the state and
 * writes through a ViewModel call, so a value changes on screen only after the ViewModel updates
 * uiState.
 */
@Composable
private fun FormularAnunt(
    state: AnunturiUiState,
    vm: AnunturiViewModel,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            val editat = state.editat
            val titluFormular = if (editat != null) "Editeaza anuntul" else "Anunt nou"
            Text(
                titluFormular, style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
            )
            // While editing, the audience is shown as read-only text instead of radio options, so
            // it cannot be changed from this form.
            if (editat != null) {
                Text(
                    "Catre: ${editat.catre}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                Text("Catre", style = MaterialTheme.typography.labelLarge)
                // Each audience option appears only when optiuniPostare allows it; an option is
                // marked selected when publicAles equals the value that option would set.
                if (state.optiuniPostare.club) {
                    OptiunePublic("Tot clubul", state.publicAles == Public.Club) {
                        vm.alegePublic(Public.Club)
                    }
                }
                if (state.optiuniPostare.instructor) {
                    OptiunePublic("Cursantii mei", state.publicAles == Public.Cursantii) {
                        vm.alegePublic(Public.Cursantii)
                    }
                }
                for (curs in state.optiuniPostare.cursuri) {
                    // With nume "Juniori" and zile "Lu, Mi" the label is "Grupa: Juniori (Lu,
                    // Mi)"; a blank zile gives just "Grupa: Juniori".
                    val etichetaCurs = "Grupa: ${curs.nume}" +
                        (if (curs.zile.isNotBlank()) " (${curs.zile})" else "")
                    OptiunePublic(etichetaCurs, state.publicAles == Public.Curs(curs.id)) {
                        vm.alegePublic(Public.Curs(curs.id))
                    }
                }
            }
            OutlinedTextField(
                value = state.titlu,
                onValueChange = vm::schimbaTitlu,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Titlu") },
                singleLine = true,
            )
            OutlinedTextField(
                value = state.text,
                onValueChange = vm::schimbaText,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Text") },
                supportingText = { Text("${state.text.length} / 4000") },
                minLines = 4,
            )
            // The pin checkbox is offered only for a club-wide audience: an edited item is checked
            // by its scop being "club", and a new one by the chosen Public.Club.
            val eDestinatarClubEditat = if (editat != null) editat.scop == "club"
                else state.publicAles == Public.Club
            if (eDestinatarClubEditat) {
                Row(
                    Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(
                        checked = state.fixat,
                        onCheckedChange = vm::schimbaFixat,
                    )
                    Text("Fixeaza sus")
                }
            }
            Row(
                Modifier,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Button(
                    onClick = vm::trimite,
                    enabled = state.poateTrimite,
                ) {
                    // seTrimite is checked first, so a running send shows a progress label, and
                    // editat then picks save or publish wording; an edit in flight shows "Se
                    // salveaza...".
                    val etichetaButon = when {
                        state.seTrimite && editat != null -> "Se salveaza..."
                        state.seTrimite -> "Se publica..."
                        editat != null -> "Salveaza"
                        else -> "Publica"
                    }
                    Text(etichetaButon)
                }
                // Renunță closes the form through deschideFormular(false) instead of clearing
                // fields here.
                OutlinedButton(onClick = { vm.deschideFormular(false) }) { Text("Renunță") }
            }
        }
    }
}

/**
 * Renders one audience radio row; the whole row and the radio button call the same onAlege, so
 * tapping the label selects the option just like tapping the button.
 */
@Composable
private fun OptiunePublic(
    eticheta: String,
    selectat: Boolean,
    onAlege: () -> Unit,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onAlege),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selectat, onClick = onAlege)
        Text(eticheta)
    }
}
