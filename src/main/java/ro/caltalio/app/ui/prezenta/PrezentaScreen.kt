/*
 * Shows the user's attendance history with totals. When the loaded data also carries session
 * sheets (fise), it groups them by today's date into Azi, De verificat, Urmeaza and Salvate
 * sections. PrezentaViewModel, built from the container's prezentaRepository, reloads on every
 * resume. A sheet row opens that sheet through onFisaPrezenta. An attendance row opens its
 * discussion through onDiscutie, but only when it has one. stareFisa turns a sheet's status into
 * the label and colour shown on its row.
 */
package ro.caltalio.app.ui.prezenta

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import java.time.LocalDate
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.remote.dto.FisaScurtaDto
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.dashboard.ziLaInceput
import ro.caltalio.app.ui.prezenta.ComposableSingletonsPrezentaScreen as Texte
import ro.caltalio.app.ui.theme.danger
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.success
import ro.caltalio.app.ui.theme.textMuted

/**
 * Istoricul prezenței, cu totalurile; pentru personal, fișele sesiunilor grupate pe azi, de verificat,
 * urmează și salvate. Un rând deschide fișa sesiunii sau discuția ei.
 */
@Composable
fun PrezentaScreen(onFisaPrezenta: (Int) -> Unit, onDiscutie: (Int) -> Unit, onBack: () -> Unit = {}) {
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    val factory = remember(container) { SimpleViewModelFactory { PrezentaViewModel(container.prezentaRepository) } }
    val vm: PrezentaViewModel = viewModel(factory = factory)
    val ui by vm.uiState.collectAsState()
    // Fires on every ON_RESUME, including the first one, so coming back to the screen refreshes
    // both the totals and the sheets.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { vm.incarca() }

    val date = ui.data
    // With no data the screen shows only a spinner or an error with retry. Once data exists, later
    // errors appear as a banner above the list instead.
    if (date == null) {
        if (ui.isLoading) FullScreenLoading()
        else Column(Modifier.padding(16.dp)) {
            // A generic message is used when the failure carries no error text.
            ErrorBanner(ui.eroare ?: "Nu s-au putut incarca datele.")
            TextButton(onClick = vm::incarca, content = Texte.reincarcaText)
        }
        return
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { TextButton(onClick = onBack, content = Texte.inapoiText) }
        ui.eroare?.let { item { ErrorBanner(it) } }
        // The sheet sections appear only when fise is non-null. LocalDate.now() is read each time
        // this list content is rebuilt, so the grouping follows the device's current date.
        date.fise?.let { fise ->
            val grupe = grupeazaFise(fise, LocalDate.now())
            // Empty groups add nothing because sectiune returns early, so this placeholder is the
            // only sign that there are no sheets at all.
            if (grupe.goale) item(content = Texte.nicioSesiuneContent)
            sectiune("Azi", grupe.azi, onFisaPrezenta)
            sectiune("De verificat", grupe.deVerificat, onFisaPrezenta)
            sectiune("Urmeaza", grupe.urmeaza, onFisaPrezenta)
            sectiune("Salvate", grupe.salvate, onFisaPrezenta)
        }
        item {
            Text("Prezenta mea", Modifier.padding(top = 12.dp), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            // All three numbers are shown exactly as received, e.g. 8, 10 and 80 give "8 din 10
            // antrenamente · 80%". The percentage is not computed here.
            Text("${date.prezenteEfective} din ${date.total} antrenamente · ${date.procent}%", color = textMuted)
        }
        // Keyed by id, so a row keeps its item state when a reload reorders the list.
        items(date.prezente, key = { it.id }) { p ->
            val deschide = remember(p) { DiscutieSesiune(onDiscutie, p) }
            Column(
                Modifier.fillMaxWidth()
                    .then(if (p.discutie) Modifier.clickable(onClick = deschide) else Modifier)
                    .padding(vertical = 6.dp),
            ) {
                Text(p.sesiune.curs ?: "Antrenament", style = MaterialTheme.typography.bodyLarge)
                Text(
                    listOfNotNull(p.sesiune.data?.let { ziLaInceput(it) }, if (p.prezent) "prezent" else "absent").joinToString(" · "),
                    color = if (p.prezent) success else danger,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Adds a title and one row per sheet, or nothing at all for an empty list, so a group with no
 * sheets leaves no title behind.
 */
private fun LazyListScope.sectiune(titlu: String, fise: List<FisaScurtaDto>, onFisaPrezenta: (Int) -> Unit) {
    if (fise.isEmpty()) return
    item { Text(titlu, Modifier.padding(top = 12.dp), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold) }
    // The "fisa-" prefix keeps these keys distinct from the attendance row keys in the same
    // LazyColumn.
    items(fise, key = { "fisa-${it.sesiuneId}" }) { f ->
        val stare = stareFisa(f)
        Column(Modifier.fillMaxWidth().clickable(onClick = remember(f) { DeschideSesiune(onFisaPrezenta, f) }).padding(vertical = 6.dp)) {
            Text(listOfNotNull(f.curs, f.stil).joinToString(" · "), style = MaterialTheme.typography.bodyLarge)
            // The row reads day, start time and status label, all coloured by the status colour.
            Text("${ziLaInceput(f.data)} · ${f.oraInceput} · ${stare.text}", color = stare.culoare, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** Eticheta și culoarea stării unei fișe. */
private fun stareFisa(f: FisaScurtaDto): StareFisa = when {
    // The checks run in order, and the cancelled status wins over the rest. E.g. status
    // "finalizata" with 7 present and 9 booked gives "salvata · 7 / 9" in green.
    f.status == "anulata" -> StareFisa("anulat", danger, danger)
    f.status == "finalizata" -> StareFisa("salvata · ${f.prezenti} / ${f.rezervati}", success, success, salvata = true)
    // A session that has ended but is not finalised is flagged for verification in gold. Anything
    // else shows only its booking count, with a transparent bar.
    f.incheiata -> StareFisa("de verificat · ${f.rezervati} rezervari", gold, gold)
    else -> StareFisa("${f.rezervati} rezervari", textMuted, Color.Transparent)
}

/**
 * file-private: only code in this file can create or read it.
 */
private data class StareFisa(
    val text: String,
    val culoare: Color,
    val bara: Color,
    val salvata: Boolean = false,
)
