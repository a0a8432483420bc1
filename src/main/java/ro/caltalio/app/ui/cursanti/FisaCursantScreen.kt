/*
 * Shows one member's sheet to the coach from FisaCursantViewModel state and sends every change
 * through that view model. While no sheet is loaded it shows a spinner, or an error with a retry.
 * Once loaded it lays out contact data, relation actions, progress per course, grades with an
 * award form, attendances, dues and outgoing links. Two dialogs run on local state: excludere
 * confirms exclusion, and progresDeSetat edits one course's percent. Most actions are disabled
 * while seTrimite is set.
 */
package ro.caltalio.app.ui.cursanti

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import java.time.LocalDate
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.remote.dto.ProgresCursDto
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.ChipAlegere
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.cursanti.ComposableSingletonsFisaCursantScreen as Texte

/**
 * Fișa unui cursant pentru antrenor: relația cu el, gradele, cursurile cu progresul, prezențele,
 * cotizația; de aici se deschid fișa unei sesiuni, casa, o ședință privată propusă și WhatsApp.
 */
@Composable
fun FisaCursantScreen(
    membruId: Int,
    onBack: () -> Unit,
    onFisaPrezenta: (Int) -> Unit,
    onCotizatiiCasa: () -> Unit,
    onPropuneSedinta: () -> Unit,
) {
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    // Rebuilt when membruId changes and handed to viewModel, which calls it only when creating the
    // view model.
    val factory = remember(container, membruId) { SimpleViewModelFactory { FisaCursantViewModel(container.cursantiRepository, membruId) } }
    val vm: FisaCursantViewModel = viewModel(factory = factory)
    val ui by vm.uiState.collectAsState()
    // Opens the WhatsApp link through the platform URI handler.
    val uriHandler = LocalUriHandler.current
    // True while the exclusion confirmation is shown.
    var excludere by remember { mutableStateOf(false) }
    // The course whose progress dialog is open; null means no dialog.
    var progresDeSetat by remember { mutableStateOf<ProgresCursDto?>(null) }

    val fisa = ui.fisa
    // Without a sheet the screen is either loading or failed. The failure view offers back, the
    // error (or a default text) and a retry that calls vm.incarca.
    if (fisa == null) {
        if (ui.seIncarca) FullScreenLoading()
        else Column(Modifier.padding(16.dp)) {
            IconButton(onClick = onBack, content = Texte.inapoiEroareIcon)
            ErrorBanner(ui.eroare ?: "Fisa nu s-a putut incarca.")
            TextButton(onClick = vm::incarca, content = Texte.reincarcaText)
        }
        // The early return also keeps the dialogs below from showing without a sheet.
        return
    }
    val membru = fisa.membru
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        IconButton(onClick = onBack, content = Texte.inapoiIcon)
        Text(membru.numeComplet, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.SemiBold)
        // A missing phone or email is left out; with neither, the line is empty.
        Text(listOfNotNull(membru.telefon, membru.email).joinToString(" · "), color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(relatia(fisa), style = MaterialTheme.typography.titleMedium)
        ui.mesaj?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
        ui.eroareActiune?.let { ErrorBanner(it) }

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Buttons appear only for actions listed in fisa.actiuni. Reject, accept and readmit
            // call legatura at once; exclude first opens the confirmation.
            if ("respinge" in fisa.actiuni) TextButton(onClick = { vm.legatura("respinge") }, enabled = !ui.seTrimite, content = Texte.respingeIcon)
            if ("accepta" in fisa.actiuni) TextButton(onClick = { vm.legatura("accepta") }, enabled = !ui.seTrimite, content = Texte.acceptaIcon)
            if ("exclude" in fisa.actiuni) TextButton(onClick = { excludere = true }, enabled = !ui.seTrimite, content = Texte.excludeText)
            if ("readmite" in fisa.actiuni) TextButton(onClick = { vm.legatura("readmite") }, enabled = !ui.seTrimite) { Text("Primeste-l inapoi") }
        }

        Text("Cursuri", Modifier.padding(top = 8.dp), style = MaterialTheme.typography.titleMedium)
        if (fisa.progres.isEmpty()) Text("Nu e in nicio grupa a ta.", color = MaterialTheme.colorScheme.onSurfaceVariant)
        // Tapping a course row opens the progress dialog for it, unless a request is in flight.
        fisa.progres.forEach { p ->
            Column(Modifier.fillMaxWidth().clickable(enabled = !ui.seTrimite) { progresDeSetat = p }.padding(vertical = 4.dp)) {
                Text("${p.curs} · ${p.procent}%")
                Text(detaliuProgres(p.prezente, p.tinta, p.stabilitDeAntrenor), style = MaterialTheme.typography.bodySmall)
            }
        }

        Text("Grade", Modifier.padding(top = 8.dp), style = MaterialTheme.typography.titleMedium)
        fisa.grade.forEach { g ->
            Text(listOfNotNull(g.stil, g.numeGrad, g.dataObtinerii?.let { runCatching { dataScurta(LocalDate.parse(it)) }.getOrDefault(it) }).joinToString(" · "))
        }
        // The form needs the permission and at least one style, so first() below cannot fail.
        if (fisa.poateAcordaGrad && fisa.stiluri.isNotEmpty()) {
            // Starts at the first style and keeps the chosen id across recompositions.
            var stilId by remember { mutableStateOf(fisa.stiluri.first().id) }
            var numeGrad by remember { mutableStateOf("") }
            var nota by remember { mutableStateOf("") }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                fisa.stiluri.forEach { s -> ChipAlegere(text = s.nume, ales = s.id == stilId) { stilId = s.id } }
            }
            OutlinedTextField(numeGrad, { numeGrad = it }, Modifier.fillMaxWidth(), label = { Text("Gradul acordat") }, singleLine = true)
            OutlinedTextField(nota, { nota = it }, Modifier.fillMaxWidth(), label = { Text("Nota (optional)") })
            OutlinedButton(
                onClick = { vm.acordaGrad(stilId, numeGrad, LocalDate.now(), nota); numeGrad = ""; nota = "" },
                enabled = numeGrad.isNotBlank() && !ui.seTrimite,
            ) { Text("Acorda gradul") }
        }

        Text("Prezente", Modifier.padding(top = 8.dp), style = MaterialTheme.typography.titleMedium)
        // A missing start time adds nothing after the date.
        fisa.urmatoarea?.let { Text("Urmatorul antrenament: ${it.curs}, ${it.data} ${it.oraInceput.orEmpty()}") }
        // Each row opens the attendance sheet by sesiuneId. A date that fails to parse is shown
        // raw, as for grades.
        fisa.prezente.forEach { p ->
            Text(
                "${p.curs} · ${runCatching { dataScurta(LocalDate.parse(p.data)) }.getOrDefault(p.data)} · ${if (p.prezent) "prezent" else "absent"}",
                Modifier.fillMaxWidth().clickable { onFisaPrezenta(p.sesiuneId) }.padding(vertical = 4.dp),
            )
        }

        fisa.cotizatie?.let { c ->
            Text("Cotizatie", Modifier.padding(top = 8.dp), style = MaterialTheme.typography.titleMedium)
            // Tapping the dues line and the Casa button both go to onCotizatiiCasa.
            Text(if (c.laZi) "La zi" else "Restanta ${c.restanta} lei", Modifier.clickable(onClick = onCotizatiiCasa))
        }
        OutlinedButton(onClick = onCotizatiiCasa) { Text("Casa") }
        OutlinedButton(onClick = onPropuneSedinta) { Text("Propune o sedinta privata") }
        // The WhatsApp button appears only when linkWhatsapp returns a link; runCatching keeps a
        // failure to open it from crashing the screen.
        linkWhatsapp(membru.telefon)?.let { link ->
            OutlinedButton(onClick = { runCatching { uriHandler.openUri(link) } }) { Text("Scrie pe WhatsApp") }
        }
    }

    // Exclusion runs only after this dialog is confirmed; dismissing just closes it.
    if (excludere) {
        AlertDialog(
            onDismissRequest = { excludere = false },
            title = Texte.excludereTitle,
            confirmButton = { TextButton(onClick = { vm.legatura("exclude"); excludere = false }, content = Texte.excludeText) },
            dismissButton = { TextButton(onClick = { excludere = false }, content = Texte.renuntaExcludereText) },
        )
    }
    // The text field's value is remembered per course, so opening another course starts from that
    // course's own percent.
    progresDeSetat?.let { p ->
        var procent by remember(p) { mutableStateOf(p.procent.toString()) }
        // Saving with an empty field sends nothing but still closes the dialog.
        AlertDialog(
            onDismissRequest = { progresDeSetat = null },
            title = { Text("Progres la ${p.curs}") },
            text = {
                Column {
                    // Input keeps digits only, at most three, and the value is clamped on save.
                    // Example: typing 250 saves 100.
                    OutlinedTextField(
                        procent, { procent = it.filter(Char::isDigit).take(3) },
                        label = { Text("Procent") }, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    )
                    // Passing null asks for the calculated progress again instead of a fixed
                    // percent.
                    TextButton(onClick = { vm.seteazaProgres(p.cursId, null); progresDeSetat = null }, content = Texte.revinoLaCalculatText)
                }
            },
            confirmButton = {
                TextButton(
                    onClick = { procent.toIntOrNull()?.let { vm.seteazaProgres(p.cursId, it.coerceIn(0, 100)) }; progresDeSetat = null },
                    content = Texte.salveazaText,
                )
            },
            dismissButton = { TextButton(onClick = { progresDeSetat = null }, content = Texte.renuntaProgresText) },
        )
    }
}
