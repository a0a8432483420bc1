/*
 * Shows fee (cotizatie) situations in a scrolling list, either for the current user per instructor
 * or, on a second tab, for the coach's trainees along with a dialog for recording a payment. All
 * data comes from CotizatiiViewModel.uiState, and every user action goes back through a method on
 * the view model, which owns the list, the filters and the open payment form. The tab row appears
 * only when uiState.areCasa is set, and filaCasa picks which of the two list builders fills the
 * LazyColumn. The payment dialog is shown whenever uiState.formular is non-null, so opening and
 * closing it is driven by view model state, not by local Compose state.
 */
package ro.caltalio.app.ui.cotizatii

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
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
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.remote.dto.LunaCotizatieDto
import ro.caltalio.app.data.remote.dto.SituatieDto
import ro.caltalio.app.data.remote.dto.lei
import ro.caltalio.app.di.AppContainer
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.components.stareListaCuMesajeSus
import ro.caltalio.app.ui.dashboard.dataSimpla

@Composable
fun CotizatiiScreen(
    onInapoi: () -> Unit,
    casa: Boolean = false,
) {
    // The view model is built from the application's dependency container.
    val create: (AppContainer) -> CotizatiiViewModel = remember(casa) {
        { app: AppContainer -> CotizatiiViewModel(app.cotizatiiRepository, casa) }
    }
    // Casting the application context assumes the app runs as FmaApplication; any other
    // Application class would throw ClassCastException here.
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    val factory = remember(create, container) { { create(container) } }
    // viewModel() reuses an instance already in the current ViewModelStore, so the factory only
    // runs when no CotizatiiViewModel exists there yet.
    val vm: CotizatiiViewModel = viewModel(factory = SimpleViewModelFactory(factory))
    val uiState by vm.uiState.collectAsState()

    // The full-screen spinner is used only while loading with both lists empty, so later reloads
    // keep the existing cards on screen. The early return also skips the dialog and the list.
    if (uiState.isLoading && uiState.aleMele.isEmpty() && uiState.cursanti.isEmpty()) {
        FullScreenLoading()
        return
    }

    // The dialog is emitted outside the LazyColumn because AlertDialog opens in its own window. It
    // stays visible as long as the view model keeps formular set.
    uiState.formular?.let { DialogIncasare(plata = it, vm = vm) }

    // The list state is built from the current error and success message, so changes to either are
    // passed to stareListaCuMesajeSus on every recomposition.
    val lazyListState = stareListaCuMesajeSus(uiState.eroare, uiState.mesajSucces)
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = lazyListState,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            Column {
                TextButton(onClick = onInapoi) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
                Text("Cotizatii", style = MaterialTheme.typography.headlineSmall, color = MaterialTheme.colorScheme.primary)
            }
        }

        // Tab index 1 is the coach's cash tab and 0 is the user's own fees. Both tabs only ask the
        // view model to switch through alegeFila.
        if (uiState.areCasa) {
            item {
                TabRow(selectedTabIndex = if (uiState.filaCasa) 1 else 0) {
                    Tab(selected = !uiState.filaCasa, onClick = { vm.alegeFila(false) }, text = { Text("Cotizatia mea") })
                    Tab(selected = uiState.filaCasa, onClick = { vm.alegeFila(true) }, text = { Text("Casa antrenorului") })
                }
            }
        }

        // Error and success banners are separate items, so both can appear at once, above the
        // tab's content.
        uiState.eroare?.let { msg -> item { ErrorBanner(msg) } }
        uiState.mesajSucces?.let { msg -> item { Banner(msg) } }

        // The builders add items straight into this LazyColumn scope instead of nesting another
        // scrolling list.
        if (uiState.filaCasa) {
            casaAntrenorului(uiState = uiState, vm = vm)
        } else {
            cotizatiaMea(uiState = uiState)
        }
    }
}

// ---------- Fila: Cotizatia mea (cursant) ----------

private fun LazyListScope.cotizatiaMea(uiState: CotizatiiUiState) {
    item {
        Text("Cotizatia mea", style = MaterialTheme.typography.titleMedium)
    }
    // The empty card is only added when aleMele is empty. The items call below then adds zero
    // rows, so the two never show together.
    if (uiState.aleMele.isEmpty()) {
        item {
            Card(
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            ) {
                Text("Nu ai cotizatii de afisat inca.", modifier = Modifier.padding(16.dp))
            }
        }
    }
    val lista = uiState.aleMele
    // Rows are keyed by instructor id, and Compose rejects duplicate keys in one lazy list, so
    // each instructor may appear only once in aleMele.
    items(lista.size, key = { i -> lista[i].instructor.id }) { i ->
        CardSituatieProprie(dto = lista[i])
    }
}

@Composable
private fun CardSituatieProprie(dto: SituatieDto) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(dto.instructor.numeComplet, fontWeight = FontWeight.SemiBold)
                // Arrears win over "La zi". When areCotizatie is false and there are no arrears,
                // the right side of the header stays empty.
                when {
                    dto.areRestanta -> Text(
                        "Ai de achitat ${lei(dto.restanta)}",
                        color = MaterialTheme.colorScheme.error,
                        fontWeight = FontWeight.SemiBold,
                    )
                    dto.areCotizatie -> Text("La zi", color = MaterialTheme.colorScheme.tertiary, fontWeight = FontWeight.SemiBold)
                }
            }

            if (dto.areCotizatie) {
                Text(
                    "${lei(dto.cotizatie)} pe luna",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            } else {
                Text(
                    "Nu ai o cotizatie stabilita la acest antrenor.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            // The current month gets its own line only while it is unpaid, and that line shows the
            // amount still due (ramas).
            dto.lunaCurenta?.let { luna ->
                if (!luna.achitata) {
                    Text(
                        "${luna.nume}: mai ai de platit ${lei(luna.ramas)} pentru luna in curs.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.primary,
                    )
                }
            }

            // The months are drawn in reverse of their order in luni. The row whose luna equals
            // lunaCurenta.luna is flagged as the month in progress.
            dto.luni.reversed().forEach { luna ->
                RandLuna(dto = luna, esteCurenta = luna.luna == dto.lunaCurenta?.luna)
            }

            // Payments whose tip is "cotizatie" are left out here because they are already
            // reflected in the month rows. Every other payment type is listed with its amount,
            // label and date.
            val alteMiscari = dto.plati.filter { it.tip != "cotizatie" }
            if (alteMiscari.isNotEmpty()) {
                Text("Alte plati", modifier = Modifier.padding(top = 6.dp), fontWeight = FontWeight.SemiBold)
                alteMiscari.forEach { plata ->
                    Text(
                        "${lei(plata.suma)} · ${plata.etichetaTip} · ${dataSimpla(plata.dataPlatii)}",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}

@Composable
private fun RandLuna(dto: LunaCotizatieDto, esteCurenta: Boolean) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(dto.nume, style = MaterialTheme.typography.bodySmall)
        // The order of checks matters. A paid month always shows "achitata", and an unpaid current
        // month shows "luna in curs" instead of an amount, because its remaining amount is already
        // on the line above. Only other unpaid months show lei(ramas) in the error color.
        val (text, color) = when {
            dto.achitata -> "achitata" to MaterialTheme.colorScheme.tertiary
            esteCurenta -> "luna in curs" to MaterialTheme.colorScheme.primary
            else -> "${lei(dto.ramas)} de achitat" to MaterialTheme.colorScheme.error
        }
        Text(text, style = MaterialTheme.typography.bodySmall, color = color)
    }
}

// ---------- Fila: Casa antrenorului ----------

private fun LazyListScope.casaAntrenorului(uiState: CotizatiiUiState, vm: CotizatiiViewModel) {
    item {
        Text("Casa antrenorului", style = MaterialTheme.typography.titleMedium)
    }
    item {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Three summary cards each get weight 1f, so the row is split into equal thirds. The
            // last card shows a count pair, for example 3 trainees with arrears out of 12 gives "3
            // / 12".
            Statistica(lei(uiState.rezumat.incasatLuna), "Incasat luna asta", Modifier.weight(1f))
            Statistica(lei(uiState.rezumat.restante), "Restante mai vechi", Modifier.weight(1f))
            Statistica("${uiState.rezumat.cuRestanta} / ${uiState.rezumat.cursanti}", "Cu restanta", Modifier.weight(1f))
        }
    }

    item {
        // Typing only passes the text to schimbaCautarea. The keyboard's Search action is what
        // calls vm.cauta().
        OutlinedTextField(
            value = uiState.cauta,
            onValueChange = vm::schimbaCautarea,
            label = { Text("Cauta cursant (nume sau telefon)") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
            keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = androidx.compose.foundation.text.KeyboardActions(onSearch = { vm.cauta() }),
        )
    }

    item {
        androidx.compose.foundation.lazy.LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each FILTRE_CASA entry is destructured into a key and a label. A chip shows as
            // selected when its key equals uiState.filtru.
            items(FILTRE_CASA.size) { i ->
                val (cheie, eticheta) = FILTRE_CASA[i]
                FilterChip(
                    selected = uiState.filtru == cheie,
                    onClick = { vm.alegeFiltru(cheie) },
                    label = { Text(eticheta) },
                )
            }
        }
    }

    // This empty message only appears when the current filter and search return no trainees. It
    // asks the user to change one of them.
    if (uiState.cursanti.isEmpty()) {
        item {
            Column {
                Text("Nu am gasit nicio inscriere", style = MaterialTheme.typography.titleSmall)
                Text("Schimba filtrul sau cuvantul cautat.", style = MaterialTheme.typography.bodySmall)
            }
        }
    }

    val cursanti = uiState.cursanti
    // Rows are keyed by membru.id, so each trainee must appear at most once in cursanti.
    items(cursanti.size, key = { i -> cursanti[i].membru.id }) { i ->
        val dto = cursanti[i]
        // The lambda captures this row's dto, so the payment form opens already bound to that
        // trainee.
        CardCursant(dto = dto, onIncaseaza = { vm.deschideFormular(dto) })
    }
}

@Composable
private fun Statistica(valoare: String, eticheta: String, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(valoare, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.primary)
            Text(eticheta, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

@Composable
private fun Banner(text: String) {
    Card(
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer),
    ) {
        Text(text, modifier = Modifier.padding(12.dp), color = MaterialTheme.colorScheme.onSecondaryContainer)
    }
}

// ---------- Dialog incasare ----------

@Composable
private fun DialogIncasare(plata: FormularPlata, vm: CotizatiiViewModel) {
    // Tapping outside the dialog, pressing back and "Renunta" all call inchideFormular. Every
    // field reads from plata and writes back through a view model setter, so the dialog keeps no
    // state of its own.
    AlertDialog(
        onDismissRequest = vm::inchideFormular,
        title = { Text("Incaseaza de la ${plata.cursant.membru.numeComplet}") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                androidx.compose.foundation.lazy.LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Payment type chips come from TIPURI_PLATA. The choice decides below whether
                    // a month must be picked.
                    items(TIPURI_PLATA.size) { i ->
                        val (cheie, eticheta) = TIPURI_PLATA[i]
                        FilterChip(
                            selected = plata.tip == cheie,
                            onClick = { vm.schimbaTipul(cheie) },
                            label = { Text(eticheta) },
                        )
                    }
                }

                // The amount stays a raw string in plata.suma. KeyboardType.Decimal only picks the
                // keyboard layout and does not restrict what text can be entered.
                OutlinedTextField(
                    value = plata.suma,
                    onValueChange = vm::schimbaSuma,
                    label = { Text("Suma (LEI)") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
                        keyboardType = androidx.compose.ui.text.input.KeyboardType.Decimal,
                    ),
                )

                // The month picker appears only for fee payments. Its chips come from
                // plata.luniDeAles and are matched on the luna field, not on the display name.
                if (plata.esteCotizatie) {
                    Text("Pentru ce luna", style = MaterialTheme.typography.labelMedium)
                    androidx.compose.foundation.lazy.LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(plata.luniDeAles.size) { i ->
                            val luna = plata.luniDeAles[i]
                            FilterChip(
                                selected = plata.luna == luna.luna,
                                onClick = { vm.schimbaLuna(luna.luna) },
                                label = { Text(luna.nume) },
                            )
                        }
                    }
                }

                // Payment method chips work the same way as the type chips, keyed by METODE_PLATA
                // entries.
                androidx.compose.foundation.lazy.LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(METODE_PLATA.size) { i ->
                        val (cheie, eticheta) = METODE_PLATA[i]
                        FilterChip(
                            selected = plata.metoda == cheie,
                            onClick = { vm.schimbaMetoda(cheie) },
                            label = { Text(eticheta) },
                        )
                    }
                }

                OutlinedTextField(
                    value = plata.nota,
                    onValueChange = vm::schimbaNota,
                    label = { Text("Nota (optional)") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        },
        confirmButton = {
            Button(onClick = vm::trimite, enabled = plata.poateTrimite) {
                // The button is enabled only when plata.poateTrimite is true. While
                // plata.trimitere is set, its label changes to show that saving is in progress.
                Text(if (plata.trimitere) "Se salveaza..." else "Inregistreaza")
            }
        },
        dismissButton = {
            TextButton(onClick = vm::inchideFormular) { Text("Renunta") }
        },
    )
}

// ---------- Card cursant (casa antrenorului) ----------

@Composable
private fun CardCursant(dto: SituatieDto, onIncaseaza: () -> Unit) {
    // Each card shows the trainee's name, an optional phone, one status line, the unpaid current
    // month and the button that opens the payment form.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(dto.membru.numeComplet, fontWeight = FontWeight.SemiBold)
            dto.membru.telefon?.let {
                Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }

            when {
                // Having no set fee takes priority over arrears. With arrears, the month names
                // from luniRestante are joined after the amount, for example two months shown as
                // "Ianuarie, Februarie".
                !dto.areCotizatie -> Text(
                    "Fara cotizatie stabilita",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                dto.areRestanta -> Text(
                    "Restanta ${lei(dto.restanta)} · ${dto.luniRestante.joinToString(", ") { it.nume }}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.error,
                )
                else -> Text("La zi", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.tertiary)
            }

            // The current month's unpaid amount is shown on its own line, in addition to the
            // status line above.
            dto.lunaCurenta?.let { luna ->
                if (!luna.achitata) {
                    Text(
                        "${luna.nume}: ${lei(luna.ramas)} de incasat",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.primary,
                    )
                }
            }

            // The collect button is shown for every trainee, including those with no set fee.
            OutlinedButton(onClick = onIncaseaza, modifier = Modifier.padding(top = 4.dp)) {
                Text("Incaseaza")
            }
        }
    }
}
