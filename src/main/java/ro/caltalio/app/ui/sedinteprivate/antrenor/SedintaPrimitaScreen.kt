/*
 * Builds the trainer's private-session screens: a list grouped into to-schedule, scheduled and
 * history, and a detail form used both to answer a received request and to propose a session to a
 * member. Each screen gets its view model through SimpleViewModelFactory with a source from the
 * app container. SedintaContinut depends only on the state and an ActiuniSedinta bundle of
 * callbacks. It shows one of three stages: loading or error, a result after an action, or the
 * editable form with availability feedback. It overlays a reason dialog when ui.dialog is set.
 */
package ro.caltalio.app.ui.sedinteprivate.antrenor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import java.time.LocalDate
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.remote.dto.SedintaPrivataDto
import ro.caltalio.app.data.repository.SursaPropunere
import ro.caltalio.app.data.repository.SursaSedintaPrimita
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.BandaZile
import ro.caltalio.app.ui.components.CasetaAvertismente
import ro.caltalio.app.ui.components.ChipAlegere
import ro.caltalio.app.ui.components.DialogMotiv
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.components.OraCuPasi
import ro.caltalio.app.ui.sedinteprivate.antrenor.ComposableSingletonsSedintaPrimitaScreen as Texte

/** Cererile de ședințe private primite de antrenor: de programat, programate, istoric. */
@Composable
fun SedintePrimiteScreen(onBack: () -> Unit, onSedintaPrimita: (Int) -> Unit) {
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    // Rebuilt only if the container changes; viewModel() still returns the view model already held
    // by this screen's owner, so a new factory doesn't create a second one.
    val factory = remember(container) { SimpleViewModelFactory { SedintePrimiteViewModel(container.sedintePrivateRepository) } }
    val vm: SedintePrimiteViewModel = viewModel(factory = factory)
    val ui by vm.uiState.collectAsState()
    // Reloads on every resume, which includes coming back from a detail screen, so changes made
    // there show in the list.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { vm.incarca() }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        IconButton(onClick = onBack, content = Texte.inapoiListaIcon)
        Text("Antrenamente private primite", style = MaterialTheme.typography.headlineSmall, color = MaterialTheme.colorScheme.primary)
        // The full-screen spinner shows only while nothing is listed; a reload over an existing
        // list keeps the list visible.
        if (ui.seIncarca && ui.sedinte.isEmpty()) FullScreenLoading()
        ui.eroare?.let {
            ErrorBanner(it)
            TextButton(onClick = vm::incarca, content = ComposableSingletonsSedintePrimiteScreen.reincarcaText)
        }
        // Sections appear in this fixed order, and an empty section is skipped together with its
        // heading.
        listOf("De programat" to ui.deProgramat, "Programate" to ui.programate, "Istoric" to ui.istoric).forEach { (titlu, lista) ->
            if (lista.isNotEmpty()) {
                Text(titlu, Modifier.padding(top = 8.dp), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                // Each row opens the detail screen for that session's id.
                lista.forEach { s -> RandSedinta(s) { onSedintaPrimita(s.id) } }
            }
        }
        // The empty message waits until loading ends, so it doesn't flash during the first
        // request.
        if (!ui.seIncarca && ui.sedinte.isEmpty()) Text("Nicio cerere de antrenament privat.", color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * One list row: the member's name, then a line joining the theme with either the date and start
 * time or, when there is no date, the non-blank preferences; e.g. theme A, no date and preferences
 * "evenings" give "A · evenings", and a date with a null start time gives the date followed by a
 * space.
 */
@Composable
private fun RandSedinta(s: SedintaPrivataDto, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 6.dp)) {
        Text(s.membru.numeComplet, style = MaterialTheme.typography.bodyLarge)
        Text(
            listOfNotNull(s.tema, s.data?.let { "$it ${s.oraInceput.orEmpty()}" } ?: s.preferinte.takeIf { it.isNotBlank() }).joinToString(" · "),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/** O cerere primită: programarea ei, refuzul sau anularea. */
@Composable
fun SedintaPrimitaScreen(sedintaId: Int, onBack: () -> Unit) {
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    // Answers an existing request, with the repository as source and the form in answer mode.
    EcranSedinta(container.sedintePrivateRepository, sedintaId, propunere = false, onBack = onBack)
}

/** Propune unui cursant o ședință privată, cu același formular ca la o cerere primită. */
@Composable
fun PropuneSedintaScreen(membruId: Int, onBack: () -> Unit) {
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    // A proposal uses a SursaPropunere built for this member and remembered per member, and passes
    // 0 as the id.
    val sursa = remember(container, membruId) { SursaPropunere(container.apiService, membruId) }
    EcranSedinta(sursa, 0, propunere = true, onBack = onBack)
}

@Composable
private fun EcranSedinta(sursa: SursaSedintaPrimita, sedintaId: Int, propunere: Boolean, onBack: () -> Unit) {
    val factory = remember(sursa, sedintaId) { SimpleViewModelFactory { SedintaPrimitaViewModel(sursa, sedintaId) } }
    val vm: SedintaPrimitaViewModel = viewModel(factory = factory)
    val ui by vm.uiState.collectAsState()
    // Binds each form event to its view-model method; Back goes to the caller's onBack, not
    // through the view model.
    SedintaContinut(
        ui,
        propunere,
        ActiuniSedinta(
            onZi = vm::onZi, onOra = vm::onOra, onMutaOra = vm::onMutaOra, onDurata = vm::onDurata, onSala = vm::onSala,
            onStil = vm::onStil, onTema = vm::onTema, onMesaj = vm::onMesaj, onProgrameaza = vm::onProgrameaza,
            onDialog = vm::onDialog, onConfirmaDialog = vm::onConfirmaDialog, onInchideDialog = vm::onInchideDialog,
            onReincarca = vm::incarca, onInapoi = onBack,
        ),
    )
}

@Composable
internal fun SedintaContinut(ui: SedintaPrimitaUiState, propunere: Boolean, actiuni: ActiuniSedinta) {
    val sedinta = ui.sedinta
    val formular = ui.formular
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        IconButton(onClick = actiuni.onInapoi, content = Texte.inapoiSedintaIcon)
        // Until both the session and its form exist, only the spinner and any load error with
        // retry show; the form never renders half-filled.
        if (sedinta == null || formular == null) {
            if (ui.seIncarca) FullScreenLoading()
            ui.eroare?.let {
                ErrorBanner(it)
                TextButton(onClick = actiuni.onReincarca, content = Texte.reincarcaText)
            }
            // return@Column leaves only the column's lambda, so the dialog block after the column
            // still runs.
            return@Column
        }
        val rezultat = ui.rezultat
        // After a successful schedule, refusal or cancellation the result replaces the form, and
        // its button goes back.
        if (rezultat != null) {
            Text(rezultat.titlu, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.SemiBold)
            Text(rezultat.text)
            if (rezultat.avertismente.isNotEmpty()) CasetaAvertismente(rezultat.avertismente)
            Button(onClick = actiuni.onInapoi, content = Texte.gataText)
            return@Column
        }
        Text(
            if (propunere) "Propune lui ${sedinta.membru.numeComplet}" else "Cererea lui ${sedinta.membru.numeComplet}",
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.SemiBold,
        )
        // Shows the requested theme and, when not blank, the preferences, each on its own line.
        listOfNotNull(sedinta.temaCeruta, sedinta.preferinte.takeIf { it.isNotBlank() }).forEach { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant) }
        ui.eroareActiune?.let { ErrorBanner(it) }

        // The strip starts today, marks the member's preferred days through sedinta.ziPreferata
        // and spans ZILE_IN_BANDA days.
        BandaZile(azi = LocalDate.now(), aleasa = formular.zi, onAlege = actiuni.onZi, marcata = sedinta::ziPreferata, zile = ZILE_IN_BANDA)
        // The start time moves in steps of PAS_ORA_MIN or is picked directly; the end time comes
        // from the form.
        OraCuPasi(formular.oraInceput, formular.oraSfarsit, onMuta = actiuni.onMutaOra, onAlege = actiuni.onOra, pas = PAS_ORA_MIN)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // One chip per value in DURATE, selected when it equals the form's duration.
            DURATE.forEach { d -> ChipAlegere("$d min", formular.durataMin == d) { actiuni.onDurata(d) } }
        }
        // Hall and style chips appear only when the loaded lists are non-empty; a chip is selected
        // when its id equals the form's.
        if (ui.sali.isNotEmpty()) Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            ui.sali.forEach { s -> ChipAlegere(s.alias, formular.salaId == s.id) { actiuni.onSala(s.id) } }
        }
        if (ui.stiluri.isNotEmpty()) Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            ui.stiluri.forEach { s -> ChipAlegere(s.nume, formular.stilId == s.id) { actiuni.onStil(s.id) } }
        }
        OutlinedTextField(formular.tema, actiuni.onTema, Modifier.fillMaxWidth(), label = { Text("Tema") }, singleLine = true)
        OutlinedTextField(formular.mesaj, actiuni.onMesaj, Modifier.fillMaxWidth(), label = { Text("Mesaj pentru cursant (optional)") })

        // A running check takes precedence, then a free slot, then a refusal with the server's
        // reason or a default text; with no result and no check running, nothing shows.
        when {
            ui.seVerifica -> Text("Verificam disponibilitatea...", color = MaterialTheme.colorScheme.onSurfaceVariant)
            ui.verificare?.poate == true -> Text("Ora e libera.", color = MaterialTheme.colorScheme.primary)
            ui.verificare != null -> Text(ui.verificare.eroare ?: "Ora nu se potriveste.", color = MaterialTheme.colorScheme.error)
        }
        // Warnings show even when the slot is free.
        ui.verificare?.avertismente?.takeIf { it.isNotEmpty() }?.let { CasetaAvertismente(it) }
        // Enabled by ui.poateTrimite, which onProgrameaza checks again before sending.
        Button(onClick = actiuni.onProgrameaza, enabled = ui.poateTrimite, modifier = Modifier.fillMaxWidth()) {
            Text(if (propunere) "Propune sedinta" else "Programeaza")
        }
        // Refusal is offered only for a received request that is still waiting.
        if (!propunere && sedinta.status == "in_asteptare") {
            TextButton(onClick = { actiuni.onDialog(DialogSedinta.REFUZ) }, content = Texte.refuzaCerereaText)
        }
        // Cancellation is offered only for a received request that is accepted and that the server
        // marks as cancellable.
        if (!propunere && sedinta.poateAnula && sedinta.status == "acceptata") {
            TextButton(onClick = { actiuni.onDialog(DialogSedinta.ANULARE) }) { Text("Anuleaza sedinta") }
        }
    }
    // Placed outside the column so the dialog covers the whole screen; both variants hand their
    // text to onConfirmaDialog, which takes the reason.
    when (ui.dialog) {
        DialogSedinta.REFUZ -> DialogMotiv("Refuzi cererea?", "Cursantul afla ca nu poti.", "Refuza", actiuni.onConfirmaDialog, actiuni.onInchideDialog)
        DialogSedinta.ANULARE -> DialogMotiv("Anulezi sedinta?", "Cursantul afla ca sedinta nu mai are loc.", "Anuleaza", actiuni.onConfirmaDialog, actiuni.onInchideDialog)
        null -> Unit
    }
}
