/*
 * Builds the clubs screen from CluburiViewModel state as one lazy list: the user's clubs, their
 * pending requests, the other clubs and a form for creating a club. Cards read busy state from the
 * shared uiState and write a chosen club into deConfirmat. The dialog after the list reads
 * deConfirmat and calls paraseste or muta. When the view model sets schimbatClub, an effect clears
 * the flag and hands off to onDashboard.
 */
package ro.caltalio.app.ui.cluburi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.remote.dto.ClubDto
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.cluburi.ComposableSingletons.CluburiScreen as Texte
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading

/**
 * Cluburile mele, cererile mele și celelalte cluburi: clubul curent, intrarea, mutarea, plecarea și
 * crearea unui club. După schimbarea clubului curent aplicația se reia de la Acasa.
 */
@Composable
fun CluburiScreen(onBack: () -> Unit, onDashboard: () -> Unit) {
    // The application context must be FmaApplication, which holds the dependency container; any
    // other Application makes this cast throw.
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    // Remembered per container so recomposition does not rebuild the factory; viewModel only uses
    // it when no CluburiViewModel exists yet for this owner.
    val factory = remember(container) { SimpleViewModelFactory { CluburiViewModel(container.cluburiRepository) } }
    val vm: CluburiViewModel = viewModel(factory = factory)
    // Kept as a State and passed to each card, so cards read uiState.value themselves and
    // recompose when it changes.
    val uiState = vm.uiState.collectAsState()
    val ui = uiState.value
    // The club waiting for leave or move confirmation. The Mele and DeAlaturat cards set it; every
    // dialog button and a dismissal clear it. A non-null value shows the dialog.
    val deConfirmat = remember { mutableStateOf<ClubDto?>(null) }

    // Keyed on schimbatClub so it reruns only when the flag flips. The flag is cleared before
    // onDashboard so the view model does not keep reporting a change that was already handled.
    LaunchedEffect(ui.schimbatClub) {
        if (ui.schimbatClub) {
            vm.clubSchimbatConsumat()
            onDashboard()
        }
    }
    // The spinner replaces everything only on a first load with no clubs known yet; once either
    // list has data, reloads keep the list on screen. cereriMele is not part of this check.
    if (ui.isLoading && ui.cluburiMele.isEmpty() && ui.deAlaturat.isEmpty()) {
        FullScreenLoading()
        return
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            TextButton(onClick = onBack, content = Texte.backArrowText)
            Text("Cluburi", style = MaterialTheme.typography.headlineSmall, color = MaterialTheme.colorScheme.primary)
        }
        ui.mesaj?.let { item { Text(it, color = MaterialTheme.colorScheme.primary) } }
        ui.eroare?.let { item { ErrorBanner(it) } }

        item(content = Texte.myClubsTitle)
        if (ui.cluburiMele.isEmpty()) item(content = Texte.noClubsEmpty)
        // One item per club, found by position; a new ClubCardItemMele wrapper is made for each
        // item as it composes.
        items(ui.cluburiMele.size) { ClubCardItemMele(ui.cluburiMele, uiState, vm, deConfirmat)(this, it) }

        // Unlike the other two sections, requests get no title and no empty text when there are
        // none.
        if (ui.cereriMele.isNotEmpty()) {
            item(content = Texte.myRequestsTitle)
            items(ui.cereriMele.size) { ClubCardItemCerere(ui.cereriMele, uiState, vm)(this, it) }
        }

        item(content = Texte.otherClubsTitle)
        if (ui.deAlaturat.isEmpty()) item(content = Texte.noOtherClubsEmpty)
        items(ui.deAlaturat.size) { ClubCardItemDeAlaturat(ui.deAlaturat, uiState, vm, deConfirmat)(this, it) }

        item(content = Texte.createClubTitle)
        item {
            // The two change handlers and the create handler are remembered per vm, so the same
            // instances are passed on every recomposition.
            val onNume = remember(vm) { OnNumeNouChangeRef(vm) }
            val onOras = remember(vm) { OnOrasNouChangeRef(vm) }
            OutlinedTextField(ui.numeNou, onNume, Modifier.fillMaxWidth(), label = Texte.clubNameLabel, singleLine = true)
            OutlinedTextField(ui.orasNou, onOras, Modifier.fillMaxWidth().padding(top = 8.dp), label = Texte.cityLabel, singleLine = true)
            // Enabled follows poateCreaMaiMult; while seCreeaza is true the label shows that
            // creation is in progress.
            Button(onClick = remember(vm) { CreeazaRef(vm) }, enabled = ui.poateCreaMaiMult, modifier = Modifier.padding(top = 8.dp)) {
                Text(if (ui.seCreeaza) "Se creeaza..." else "Creeaza clubul")
            }
        }
    }

    // One dialog serves both leave and move: if the chosen club's id is among cluburiMele it is a
    // leave, otherwise a move. Example: a club from the other-clubs list has no matching id in
    // cluburiMele, so confirming calls muta. The check runs each time the dialog draws, against
    // the current list.
    deConfirmat.value?.let { club ->
        val plecare = ui.cluburiMele.any { it.id == club.id }
        AlertDialog(
            onDismissRequest = { deConfirmat.value = null },
            title = { Text(if (plecare) "Parasesti ${club.nume}?" else "Te muti in ${club.nume}?") },
            text = {
                Text(
                    if (plecare) "Rezervarile si cererile tale de acolo se anuleaza; istoricul ramane."
                    else "Pleci din clubul curent cand noul club iti confirma intrarea.",
                )
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        if (plecare) vm.paraseste(club) else vm.muta(club)
                        deConfirmat.value = null
                    },
                    content = if (plecare) Texte.leaveText else Texte.moveHereText,
                )
            },
            dismissButton = { TextButton(onClick = { deConfirmat.value = null }, content = Texte.backText) },
        )
    }
}

/** Titlul unei secțiuni din lista de cluburi. */
@Composable
internal fun Titlu(text: String) {
    Text(text, Modifier.padding(top = 8.dp), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
}

/** Textul unei secțiuni goale. */
@Composable
internal fun Gol(text: String) {
    Text(text, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** Cardul unui club: numele, orașul, starea, apoi acțiunile lui. */
@Composable
internal fun ClubCard(club: ClubDto, inProcesare: Boolean, actiuni: @Composable () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text(club.nume, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            // Only the parts that apply are kept, in this order. A refusal reason wins over the
            // plain refused text, which shows only when cerereRefuzata is set. Example: oras null,
            // curent true and inProcesare true give "clubul curent · se proceseaza...".
            val detalii = listOfNotNull(
                club.oras,
                "clubul curent".takeIf { club.curent },
                "cerere in asteptare".takeIf { club.cerereInAsteptare },
                club.motivRefuz?.let { "refuzat: $it" } ?: "cerere refuzata".takeIf { club.cerereRefuzata },
                "se proceseaza...".takeIf { inProcesare },
            )
            // A club with nothing to report gets no detail line at all.
            if (detalii.isNotEmpty()) {
                Text(detalii.joinToString(" · "), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            Row(Modifier.padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) { actiuni() }
        }
    }
}

/** Acțiunile unui club de-al meu: îl fac curent sau îl părăsesc, după confirmare. */
@Composable
internal fun ClubCardContentMele(vm: CluburiViewModel, club: ClubDto, uiState: State<CluburiUiState>, deConfirmat: MutableState<ClubDto?>) {
    // Buttons are disabled while this club's id is in inProcesare, so a second tap does nothing
    // until processing ends.
    val liber = club.id !in uiState.value.inProcesare
    // The current club gets no work-here button. Leave only stores the club in deConfirmat; the
    // screen's dialog performs it after confirmation.
    if (!club.curent) Button(onClick = remember(vm, club) { AlegeClubAction(vm, club) }, enabled = liber, content = Texte.workHereText)
    OutlinedButton(onClick = { deConfirmat.value = club }, enabled = liber, content = Texte.leaveText)
}

/** Acțiunile unei cereri: o retrag sau, refuzată, o trimit din nou. */
@Composable
internal fun ClubCardContentCerere(club: ClubDto, vm: CluburiViewModel, uiState: State<CluburiUiState>) {
    val liber = club.id !in uiState.value.inProcesare
    // A refused request offers AlaturaAction to ask again; any other request can be withdrawn.
    // Both act at once, without the dialog.
    if (club.cerereRefuzata) Button(onClick = remember(vm, club) { AlaturaAction(vm, club) }, enabled = liber, content = Texte.requestAgainText)
    else OutlinedButton(onClick = remember(vm, club) { RetrageAction(vm, club) }, enabled = liber, content = Texte.withdrawRequestText)
}

/** Acțiunile unui alt club: cer intrarea sau, având deja un club, mă mut în el după confirmare. */
@Composable
internal fun ClubCardContentDeAlaturat(club: ClubDto, vm: CluburiViewModel, uiState: State<CluburiUiState>, deConfirmat: MutableState<ClubDto?>) {
    val liber = club.id !in uiState.value.inProcesare
    // With no club yet the user can ask to join directly. With a club, joining means a move, so
    // the club goes to deConfirmat for confirmation.
    if (uiState.value.cluburiMele.isEmpty()) {
        Button(onClick = remember(vm, club) { AlaturaCardAction(vm, club) }, enabled = liber, content = Texte.requestJoinText)
    } else {
        OutlinedButton(onClick = { deConfirmat.value = club }, enabled = liber, content = Texte.moveHereText)
    }
}
