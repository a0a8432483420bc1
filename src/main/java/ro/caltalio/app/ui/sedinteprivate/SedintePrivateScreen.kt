/*
 * Shows the member's private-training screen, built from the view model's uiState. While nothing
 * is loaded yet it shows either a full-screen loader or an error with a retry button. Once data
 * exists it shows one scrolling list: a header, an error or message banner, the request form, then
 * the sessions grouped into sections. The composables hold no state of their own: every choice and
 * action goes to a view-model method, and the next state flows back through collectAsState.
 * Status, grupa and anulataDe strings from each session are mapped to labels and colors by
 * etichetaStare and culoareStare.
 */
package ro.caltalio.app.ui.sedinteprivate

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import java.time.LocalDate
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.remote.dto.SedintaPrivataDto
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.components.stareListaCuMesajeSus

@Composable
fun SedintePrivateScreen(
    onInapoi: () -> Unit,
    onVeziNotificari: () -> Unit,
    onVeziInstructori: () -> Unit,
) {
    val context = LocalContext.current
    // The cast assumes the Android application class is FmaApplication; any other class makes this
    // throw ClassCastException.
    val app = context.applicationContext as FmaApplication
    val container = app.container
    // viewModel() returns the instance already held by the nearest ViewModelStoreOwner, so the
    // factory lambda runs only the first time and recompositions reuse the same view model.
    val viewModel: SedintePrivateViewModel = viewModel(
        factory = SimpleViewModelFactory { SedintePrivateViewModel(container.sedintePrivateRepository) },
    )
    // collectAsState recomposes the screen each time uiState emits, so every branch below reads
    // one consistent snapshot.
    val state by viewModel.uiState.collectAsState()

    // The loader replaces the screen only while both lists are empty. A reload that happens while
    // data is on screen keeps the list visible.
    if (state.seIncarca && state.sedinte.isEmpty() && state.instructori.isEmpty()) {
        FullScreenLoading()
        return
    }
    // The full-screen error is used only when there is nothing else to show. When data exists, the
    // same error appears as a banner inside the list instead.
    if (state.eroare != null && state.sedinte.isEmpty() && state.instructori.isEmpty()) {
        Column(modifier = Modifier.padding(16.dp)) {
            ErrorBanner(state.eroare!!)
            Button(onClick = viewModel::incarca, modifier = Modifier.padding(top = 12.dp)) {
                Text("Reincearca")
            }
            TextButton(onClick = onInapoi) { Text("Inapoi") }
        }
        return
    }

    val listState = stareListaCuMesajeSus(state.eroare, state.mesaj)

    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Column {
                TextButton(onClick = onInapoi) { Text("\u2190 Inapoi") }
                Text(
                    text = "Antrenamente private",
                    style = MaterialTheme.typography.headlineSmall,
                    color = MaterialTheme.colorScheme.primary,
                )
                Text(
                    text = "Tu alegi antrenorul, stilul, tema si cand ti-ar conveni; " +
                        "antrenorul stabileste sala, ziua si ora.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }

        // This is the in-list error banner that takes over from the full-screen error once sedinte
        // or instructori is non-empty.
        state.eroare?.let { item { ErrorBanner(it) } }

        // The message card carries a shortcut to notifications, through onVeziNotificari.
        state.mesaj?.let { msg ->
            item {
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.secondaryContainer,
                    ),
                ) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        Text(msg, color = MaterialTheme.colorScheme.onSecondaryContainer)
                        TextButton(onClick = onVeziNotificari) { Text("Vezi notificarile") }
                    }
                }
            }
        }

        item {
            CerereCard(state = state, viewModel = viewModel, onVeziInstructori = onVeziInstructori)
        }

        // The three sections share one in-progress set and one cancel action, and call order fixes
        // display order. Sections whose list is empty add no items at all, not even a title.
        sectiune("Programate", state.programate, state.sedinteInProcesare) { id ->
            viewModel.anuleaza(id)
        }
        sectiune("In asteptare", state.inAsteptare, state.sedinteInProcesare) { id ->
            viewModel.anuleaza(id)
        }
        sectiune("Istoric", state.istoric, state.sedinteInProcesare) { id ->
            viewModel.anuleaza(id)
        }

        // The placeholder checks the whole sedinte list, not the three grouped lists. It appears
        // only when the member has no sessions at all.
        if (state.sedinte.isEmpty()) {
            item {
                Text(
                    text = "Nu ai inca antrenamente private.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

/**
 * Adds a section title plus one card per session, keyed by session id so Compose keeps each card's
 * state attached to its session when the list changes. LazyColumn requires keys to be unique
 * across the whole list, so the same id in two sections, or twice in one, throws
 * IllegalArgumentException.
 */
private fun LazyListScope.sectiune(
    titlu: String,
    sedinte: List<SedintaPrivataDto>,
    inProcesare: Set<Int>,
    onAnuleaza: (Int) -> Unit,
) {
    // Returning early keeps an empty section from leaving an orphan title.
    if (sedinte.isEmpty()) return
    item {
        Text(
            text = titlu,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
        )
    }
    items(
        items = sedinte,
        key = { it.id },
    ) { sedinta ->
        SedintaCard(
            sedinta = sedinta,
            seProceseaza = sedinta.id in inProcesare,
            onAnuleaza = { onAnuleaza(sedinta.id) },
        )
    }
}

/**
 * Request form whose fields all come from state and whose every change goes through viewModel.
 * This card keeps no local state.
 */
@Composable
private fun CerereCard(
    state: SedintePrivateUiState,
    viewModel: SedintePrivateViewModel,
    onVeziInstructori: () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                "Cere un antrenament privat",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
            )

            // Without any instructor a request cannot be addressed. The card then shows only a
            // pointer to the instructor list, and return@Column skips the rest of the form.
            if (state.instructori.isEmpty()) {
                Text(
                    "Antrenamentele private se cer antrenorului care te-a acceptat. " +
                        "Nu ai inca un antrenor: alege unul din lista de antrenori si cere " +
                        "sa fii acceptat.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Button(onClick = onVeziInstructori, modifier = Modifier.fillMaxWidth()) {
                    Text("Vezi antrenorii")
                }
                return@Column
            }

            Text("Antrenor", style = MaterialTheme.typography.labelLarge)
            // Each instructor gets one radio row, selected when its id equals instructorAles, so
            // distinct ids give at most one checked row.
            state.instructori.forEach { instructor ->
                OptiuneRadio(
                    eticheta = instructor.numeComplet,
                    selectat = state.instructorAles == instructor.id,
                    onAlege = { viewModel.alegeInstructor(instructor.id) },
                )
            }

            Text(
                "Stil (optional)",
                style = MaterialTheme.typography.labelLarge,
                modifier = Modifier.padding(top = 4.dp),
            )
            // The "no preference" row stands for a null style and is checked exactly when stilAles
            // is null, so clearing a style is just alegeStil(null).
            OptiuneRadio(
                eticheta = "Fara preferinta",
                selectat = state.stilAles == null,
                onAlege = { viewModel.alegeStil(null) },
            )
            state.stiluri.forEach { stil ->
                OptiuneRadio(
                    eticheta = stil.nume,
                    selectat = state.stilAles == stil.id,
                    onAlege = { viewModel.alegeStil(stil.id) },
                )
            }

            // The counter only shows the current length against 300. This field itself does not
            // cut input, so any cap has to come from schimbaTema.
            OutlinedTextField(
                value = state.tema,
                onValueChange = viewModel::schimbaTema,
                label = { Text("Tema sau obiectiv (optional)") },
                supportingText = { Text("${state.tema.length} / 300") },
                minLines = 2,
                modifier = Modifier.fillMaxWidth(),
            )

            Text(
                "In ce zile ti-ar conveni? (optional)",
                style = MaterialTheme.typography.labelLarge,
                modifier = Modifier.padding(top = 4.dp),
            )
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The index is the day stored in `zilePreferate` (0 = Monday). Days toggle
                // independently, so several can be selected.
                itemsIndexed(ZILE_SAPTAMANII) { zi, eticheta ->
                    val activ = zi in state.zilePreferate
                    // Selection is recomputed from zilePreferate on every recomposition, so the
                    // chip reflects view-model state rather than its own toggle.
                    FilterChip(
                        selected = activ,
                        onClick = { viewModel.comutaZiua(zi) },
                        label = { Text(eticheta) },
                        colors = FilterChipDefaults.filterChipColors(
                            selectedContainerColor = MaterialTheme.colorScheme.primaryContainer,
                        ),
                    )
                }
            }

            Text(
                "Pe ce interval? (optional)",
                style = MaterialTheme.typography.labelLarge,
            )
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Interval chips act as a single choice: a chip is selected only when it equals
                // intervalAles, and every click is passed to alegeIntervalul.
                items(INTERVALE) { interval ->
                    FilterChip(
                        selected = state.intervalAles == interval,
                        onClick = { viewModel.alegeIntervalul(interval) },
                        label = { Text(interval.eticheta) },
                    )
                }
            }

            Text(
                "Sunt doar preferinte: ziua si ora finale le stabileste antrenorul.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // Sending needs a chosen instructor. The button also stays disabled while seTrimite is
            // true, which blocks a second submit during a request in flight.
            Button(
                onClick = viewModel::trimite,
                enabled = !state.seTrimite && state.instructorAles != null,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(if (state.seTrimite) "Se trimite..." else "Trimite cererea")
            }
        }
    }
}

/**
 * Both the row's clickable and the RadioButton call onAlege, so tapping the label selects the
 * option just like tapping the circle.
 */
@Composable
private fun OptiuneRadio(eticheta: String, selectat: Boolean, onAlege: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onAlege),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selectat, onClick = onAlege)
        Text(eticheta)
    }
}

/**
 * Card for one session showing the instructor, status, request details, the schedule once set, the
 * trainer's reply and an optional cancel button.
 */
@Composable
private fun SedintaCard(
    sedinta: SedintaPrivataDto,
    seProceseaza: Boolean,
    onAnuleaza: () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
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
                Text(
                    text = "Cu ${sedinta.instructor.numeComplet}",
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f),
                )
                Text(
                    text = etichetaStare(sedinta),
                    style = MaterialTheme.typography.labelLarge,
                    color = culoareStare(sedinta),
                )
            }

            // Joins the style name and a non-blank tema with a middle dot. For example, stil "Box"
            // with tema "  " gives "Box", and both missing gives "", which hides the line below.
            val detalii = listOfNotNull(sedinta.stil?.nume, sedinta.tema?.takeIf { it.isNotBlank() })
                .joinToString(" \u00b7 ")
            // The member's preferred times are shown only while the request is still pending.
            if (sedinta.status == "in_asteptare" && sedinta.preferinte.isNotBlank()) {
                Text(
                    "I-ar conveni: ${sedinta.preferinte}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            if (detalii.isNotEmpty()) {
                Text(detalii, style = MaterialTheme.typography.bodyMedium)
            }

            // The date-and-time line appears only when both data and oraInceput are present.
            if (sedinta.data != null && sedinta.oraInceput != null) {
                // The hall suffix is optional; with no sala the line ends at the time range.
                val sala = sedinta.sala?.let { " \u00b7 ${it.alias}, ${it.adresa}" } ?: ""
                Text(
                    text = "${formateazaData(sedinta.data)} \u00b7 " +
                        "${sedinta.oraInceput}\u2013${sedinta.oraSfarsit}$sala",
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Medium,
                )
            }

            // The trainer's reply is shown in quotes only when it has visible text; null and blank
            // replies are both skipped.
            sedinta.raspuns?.takeIf { it.isNotBlank() }?.let { raspuns ->
                Text(
                    "\u201e$raspuns\u201d",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            // Cancelling is offered only when poateAnula is true, and the button is disabled while
            // this session's id is in the in-progress set. A pending request reads as withdrawing;
            // an accepted one reads as cancelling.
            if (sedinta.poateAnula) {
                OutlinedButton(
                    onClick = onAnuleaza,
                    enabled = !seProceseaza,
                    modifier = Modifier.padding(top = 4.dp),
                ) {
                    Text(
                        if (sedinta.status == "in_asteptare") "Retrage cererea"
                        else "Anuleaza antrenamentul",
                    )
                }
            }
        }
    }
}

/**
 * An accepted session counts as finished only when grupa is "istoric", and as scheduled otherwise.
 * A cancelled one names who cancelled through anulataDe, falling back to a plain label. Any
 * unknown status is shown as the raw string.
 */
fun etichetaStare(s: SedintaPrivataDto): String = when (s.status) {
    "in_asteptare" -> "In asteptare"
    "acceptata" -> if (s.grupa == "istoric") "Incheiata" else "Programata"
    "respinsa" -> "Refuzata"
    "anulata" -> when (s.anulataDe) {
        "membru" -> "Anulata de tine"
        "antrenor" -> "Anulata de antrenor"
        else -> "Anulata"
    }
    else -> s.status
}

/**
 * Follows the same cases as etichetaStare: only upcoming accepted sessions use primary and refused
 * ones use error. Pending, cancelled, finished and unknown statuses all fall back to
 * onSurfaceVariant.
 */
@Composable
private fun culoareStare(sedinta: SedintaPrivataDto) = when (sedinta.status) {
    "acceptata" -> if (sedinta.grupa == "istoric") MaterialTheme.colorScheme.onSurfaceVariant
    else MaterialTheme.colorScheme.primary
    "respinsa" -> MaterialTheme.colorScheme.error
    else -> MaterialTheme.colorScheme.onSurfaceVariant
}

/** "2026-05-09" -> "09.05.2026"; pastreaza valoarea daca formatul nu corespunde. */
fun formateazaData(iso: String): String = runCatching {
    // LocalDate.parse accepts only ISO yyyy-MM-dd text and throws otherwise. runCatching turns
    // that failure into the input itself, so "abc" comes back as "abc".
    val data = LocalDate.parse(iso)
    "%02d.%02d.%d".format(data.dayOfMonth, data.monthValue, data.year)
}.getOrDefault(iso)
