/*
 * Builds a trainer's group detail screen from CursDetaliiViewModel state, which is created from
 * the app container's cursurileMeleRepository and cursId and reloaded by incarca on every resume.
 * Until detalii is present, it shows either a full-screen loader or an error with a retry button.
 * Once loaded, one scrolling column holds the header, the action messages, the group section, the
 * upcoming and past sessions, the participants and a generate button. Two local flags open the
 * generate dialog and the candidate picker. Each dialog's confirm calls the matching ViewModel
 * action and clears its flag, while dismiss only clears it.
 */
package ro.caltalio.app.ui.cursuri.antrenor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import java.time.LocalDate
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.AntetDetaliu
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.dashboard.EtichetaSectiune
import ro.caltalio.app.ui.dashboard.Separator

/**
 * Detaliile unei grupe pentru antrenor: sesiunile care urmează și cele trecute, participanții cu
 * progresul, grupa cu cererile ei; generarea sesiunilor și adăugarea sau scoaterea membrilor.
 */
@Composable
fun CursDetaliiScreen(cursId: Int, onBack: () -> Unit, onFisaPrezenta: (Int) -> Unit, onFisaCursant: (Int) -> Unit) {
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    // Remembered per container and cursId, so recomposition does not rebuild the factory. The
    // lambda runs only when viewModel needs a new instance.
    val factory = remember(container, cursId) { SimpleViewModelFactory { CursDetaliiViewModel(container.cursurileMeleRepository, cursId) } }
    val vm: CursDetaliiViewModel = viewModel(factory = factory)
    val ui by vm.uiState.collectAsState()
    // Fires on each ON_RESUME, including the first, so coming back from an attendance or student
    // sheet refetches the details.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { vm.incarca() }
    // These flags live in composition, not in the ViewModel. Because remember has no key, they
    // reset if the screen leaves composition.
    var genereaza by remember { mutableStateOf(false) }
    var candidati by remember { mutableStateOf(false) }

    val detalii = ui.detalii
    // With no details yet, isLoading chooses the spinner. Otherwise the screen shows eroare, or a
    // default message when eroare is null, plus a retry button that calls incarca again.
    if (detalii == null) {
        if (ui.isLoading) FullScreenLoading()
        else Column(Modifier.padding(16.dp)) {
            ErrorBanner(ui.eroare ?: "Grupa nu s-a putut incarca.")
            TextButton(onClick = vm::incarca) { Text("Reincarca") }
        }
        // The early return keeps the layout below, which relies on a non-null detalii, from
        // running.
        return
    }
    // Read once per composition and passed to every session row, so all relative day labels use
    // the same date.
    val azi = LocalDate.now()
    val curs = detalii.curs
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // listOfNotNull drops any null stil, zile or locatie, while the time range is always
        // present, e.g. "Karate · Lu, Mi · 18:00–19:30".
        AntetDetaliu(eticheta = "Grupa", titlu = curs.nume, subtitlu = listOfNotNull(curs.stil, curs.zile, "${curs.oraInceput}–${curs.oraSfarsit}", curs.locatie).joinToString(" · "), onInapoi = onBack)
        ui.mesajActiune?.let { Text(it) }
        ui.eroareActiune?.let { ErrorBanner(it) }

        SectiuneGrupa(
            detalii.grupa,
            ui.grupaInProcesare,
            ActiuniGrupa(
                onAdauga = { vm.adauga(it) },
                onAdaugaSugestii = { vm.adauga(null, sugestii = true) },
                onScoate = vm::scoate,
                onDecide = vm::decide,
                onCandidati = vm::incarcaCandidati,
            ),
            onFisaCursant,
            onAlege = { candidati = true; vm.incarcaCandidati() },
        )

        // The Genereaza action appears only when poateGeneraAcum is true. motivBlocare, when set,
        // is printed as plain text below the heading.
        EtichetaSectiune("Urmeaza", actiune = if (detalii.poateGeneraAcum) "Genereaza" else null, onActiune = { genereaza = true })
        detalii.motivBlocare?.let { Text(it) }
        // A Separator goes only between rows, so n sessions get n-1 separators.
        detalii.viitoare.forEachIndexed { i, s ->
            if (i > 0) Separator()
            RandSesiune(s, azi) { onFisaPrezenta(s.id) }
        }
        // Trecute and Participanti are hidden when their lists are empty, while the Urmeaza
        // heading always shows.
        if (detalii.trecute.isNotEmpty()) {
            EtichetaSectiune("Trecute")
            detalii.trecute.forEachIndexed { i, s ->
                if (i > 0) Separator()
                RandSesiune(s, azi) { onFisaPrezenta(s.id) }
            }
        }
        if (detalii.participanti.isNotEmpty()) {
            EtichetaSectiune("Participanti", numar = detalii.participanti.size)
            detalii.participanti.forEach { p -> RandParticipant(p) { onFisaCursant(p.id) } }
        }
        // Disabled both when generation is not allowed and while ui.seGenereaza is true.
        OutlinedButton(onClick = { genereaza = true }, enabled = detalii.poateGeneraAcum && !ui.seGenereaza) { Text("Genereaza antrenamentele") }
    }

    // Confirming runs genereaza with the chosen week count and then clears the flag. Cancelling
    // only clears it.
    if (genereaza) GenereazaSedinte(curs, { vm.genereaza(it); genereaza = false }, { genereaza = false })
    // After a pick, adauga receives the candidate id and the picker closes.
    if (candidati) AlegeInGrupa(ui.candidati, { vm.adauga(it); candidati = false }, { candidati = false })
}
