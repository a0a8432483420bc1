/*
 * Shows the club's instructors in a lazy list, backed by an InstructoriViewModel built from the
 * app container's instructoriRepository. Data, messages and errors flow one way, from vm.uiState
 * into the list. The screen adds two pieces of local state, extins and deParasit, and hands both
 * to instructorItemContent. A non-null deParasit opens a confirmation dialog that calls
 * vm.renunta. InstructorCard draws one instructor, and the StareInscriere it is given decides its
 * subtitle and buttons.
 */
package ro.caltalio.app.ui.instructori

import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.remote.dto.InstructorDto
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.AvatarPersoana
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.instructori.ComposableSingletonsInstructoriScreen as Texte

/** Antrenorii clubului și înscrierea la ei. */
@Composable
fun InstructoriScreen(onBack: () -> Unit, onCursuri: () -> Unit, onSedintePrivate: () -> Unit) {
    // The cast requires the application object to be FmaApplication; any other class throws
    // ClassCastException here.
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    // Keyed on container, so the factory survives recomposition. viewModel only calls it when no
    // InstructoriViewModel exists yet for this owner, so later recompositions reuse the same view
    // model.
    val factory = remember(container) { SimpleViewModelFactory { InstructoriViewModel(container.instructoriRepository) } }
    val vm: InstructoriViewModel = viewModel(factory = factory)
    // The State object itself is kept, not only its value, because it is passed on to
    // instructorItemContent below.
    val uiState = vm.uiState.collectAsState()
    val ui = uiState.value
    // Shared with the list items through instructorItemContent. remember keeps it across
    // recompositions, and it starts again at null when the screen re-enters composition.
    val extins = remember { mutableStateOf<Int?>(null) }
    // A non-null value shows the confirmation dialog below. Confirming, the Inapoi button and
    // dismissing the dialog all set it back to null.
    val deParasit = remember { mutableStateOf<InstructorDto?>(null) }

    // The full-screen spinner appears only while loading with no instructors known. A reload over
    // an existing list keeps the list visible.
    if (ui.inCarcare && ui.instructori.isEmpty()) {
        FullScreenLoading()
        return
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            TextButton(onClick = onBack, content = Texte.inapoiArrowText)
            Text("Antrenorii clubului", style = MaterialTheme.typography.headlineSmall, color = MaterialTheme.colorScheme.primary)
        }
        // The message and the error each add an item only when non-null. The retry button under
        // the error calls vm.incarca again.
        ui.mesaj?.let { item { Text(it, color = MaterialTheme.colorScheme.primary) } }
        ui.eroare?.let { eroare ->
            item {
                ErrorBanner(eroare)
                TextButton(onClick = vm::incarca, content = Texte.reincarcaText)
            }
        }
        // The placeholder appears only when the list is empty, even if an error banner is shown
        // above it.
        if (ui.instructori.isEmpty()) item(content = Texte.faraAntrenoriText)
        instructorItemContent(ui.instructori, extins, vm, onCursuri, onSedintePrivate, uiState, deParasit)
    }

    // The status "in_asteptare" switches the wording to withdrawing a pending request; any other
    // status is worded as leaving an accepted instructor. Both cases confirm through the same
    // vm.renunta call.
    deParasit.value?.let { instructor ->
        val cerere = instructor.statusInscriere == "in_asteptare"
        // On confirm, vm.renunta runs before deParasit is cleared. Dismissing only clears
        // deParasit, so the instructor is left unchanged.
        AlertDialog(
            onDismissRequest = { deParasit.value = null },
            title = { Text(if (cerere) "Retragi cererea?" else "Renunti la ${instructor.numeComplet}?") },
            text = {
                Text(
                    if (cerere) "${instructor.numeComplet} nu mai primeste cererea ta."
                    else "Nu mai vezi grupele lui in Program pana nu te accepta din nou.",
                )
            },
            confirmButton = {
                TextButton(
                    onClick = { vm.renunta(instructor); deParasit.value = null },
                    content = if (cerere) Texte.retrageCerereaText else Texte.renuntaText,
                )
            },
            dismissButton = { TextButton(onClick = { deParasit.value = null }, content = Texte.inapoiDialogText) },
        )
    }
}

/**
 * Cardul unui antrenor; atingerea îl deschide. Butonul urmează starea înscrierii: cererea, retragerea
 * ei sau, pentru antrenorul meu, grupele, antrenamentul privat și renunțarea.
 */
@Composable
internal fun InstructorCard(
    instructor: InstructorDto,
    stare: StareInscriere,
    faraAntrenor: Boolean,
    extins: Boolean,
    inProcesare: Boolean,
    onToggle: () -> Unit,
    onCere: () -> Unit,
    onRenunta: () -> Unit,
    onVeziProgram: () -> Unit,
    onVeziSedintePrivate: () -> Unit,
) {
    // The whole card is clickable and only reports onToggle. Whether it is expanded comes from the
    // caller through extins.
    Card(Modifier.fillMaxWidth().clickable(onClick = onToggle)) {
        Column(Modifier.padding(16.dp)) {
            Row {
                AvatarPersoana(instructor.numeComplet, instructor.pozaUrl, 44.dp)
                Column(Modifier.padding(start = 12.dp)) {
                    Text(instructor.numeComplet, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                    Text(
                        when (stare) {
                            StareInscriere.INSCRIS -> "Antrenorul tau"
                            StareInscriere.CERERE_TRIMISA -> "Cerere trimisa"
                            StareInscriere.INDISPONIBIL -> "Indisponibil"
                            // For POATE_CERE the subtitle shows the role label, or "Antrenor" when
                            // rolEticheta is null.
                            StareInscriere.POATE_CERE -> instructor.rolEticheta ?: "Antrenor"
                        },
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            // With POATE_CERE the action row appears only when the card is expanded. Every other
            // state always shows its row, and INDISPONIBIL leaves that row empty.
            if (extins || stare != StareInscriere.POATE_CERE) {
                Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    when (stare) {
                        // The same request action is a filled Button when faraAntrenor is true and
                        // an outlined one otherwise. While inProcesare is set it is disabled in
                        // both cases.
                        StareInscriere.POATE_CERE ->
                            if (faraAntrenor) Button(onClick = onCere, enabled = !inProcesare) { Text("Vreau sa ma antreneze") }
                            else OutlinedButton(onClick = onCere, enabled = !inProcesare) { Text("Vreau sa ma antreneze") }
                        StareInscriere.CERERE_TRIMISA ->
                            OutlinedButton(onClick = onRenunta, enabled = !inProcesare, content = Texte.retrageCerereaText)
                        // Only the leave button is disabled during inProcesare; the two navigation
                        // buttons stay enabled.
                        StareInscriere.INSCRIS -> {
                            Button(onClick = onVeziProgram, content = Texte.grupeleLuiText)
                            OutlinedButton(onClick = onVeziSedintePrivate, content = Texte.antrenamentPrivatText)
                            TextButton(onClick = onRenunta, enabled = !inProcesare, content = Texte.renuntaText)
                        }
                        StareInscriere.INDISPONIBIL -> Unit
                    }
                }
            }
        }
    }
}
