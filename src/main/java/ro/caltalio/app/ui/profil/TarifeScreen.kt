/*
 * Compose screen for editing whether new trainees need approval, the private-session rate and the
 * monthly fee. TarifeScreen builds a TarifeViewModel from the application container, collects its
 * uiState and hands the state plus the view model's methods to TarifeContent. TarifeContent only
 * draws what the state says and reports every edit back through those callbacks. Until salvate is
 * set it shows a spinner or a retry panel instead of the form. Save is enabled only when the
 * state's poateSalva allows it.
 */
package ro.caltalio.app.ui.profil

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.di.AppContainer
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.AntetDetaliu
import ro.caltalio.app.ui.components.ButonPrincipal
import ro.caltalio.app.ui.components.CampText
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.components.RandConfirmare
import ro.caltalio.app.ui.dashboard.EtichetaSectiune
import ro.caltalio.app.ui.dashboard.margine
import ro.caltalio.app.ui.dashboard.spatiuSectiuni
import ro.caltalio.app.ui.theme.bgDark
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

/** Ecranul in care antrenorul isi stabileste aprobarea cursantilor, tariful si cotizatia lunara. */
@Composable
fun TarifeScreen(onInapoi: () -> Unit) {
    // Maps the container to a view model backed by its cursurileMeleRepository.
    val create: (AppContainer) -> TarifeViewModel = {
        TarifeViewModel(it.cursurileMeleRepository)
    }
    // ViewModel-ul se creeaza din containerul aplicatiei
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    // Keyed on container, so recompositions reuse the same creator lambda instead of building a
    // new one each time.
    val creator = remember(container) { { create(container) } }
    // viewModel returns the instance already held by the current owner, so the factory runs only
    // when none exists yet.
    val vm: TarifeViewModel = viewModel(factory = SimpleViewModelFactory(creator))
    // Each new uiState emission recomposes the screen with the latest state.
    val stare by vm.uiState.collectAsState()
    
    // The arguments are positional and follow TarifeContent's parameter order; incarca is wired to
    // the retry button.
    TarifeContent(stare, onInapoi, vm::schimbaAprobarea, vm::schimbaTariful, vm::schimbaCotizatia, vm::salveaza, vm::incarca)
}

@Composable
fun TarifeContent(
    stare: TarifeUiState,
    onInapoi: () -> Unit,
    onAprobare: (Boolean) -> Unit,
    onTarif: (String) -> Unit,
    onCotizatie: (String) -> Unit,
    onSalveaza: () -> Unit,
    onReincarca: () -> Unit = {},
) {
    // A null salvate means there is nothing to edit yet. While loading the user sees a spinner,
    // otherwise an error with a retry button. The return keeps the form from rendering, so code
    // below can read salvate without a null check.
    if (stare.salvate == null) {
        if (stare.seIncarca) FullScreenLoading()
        else Column(Modifier.fillMaxSize().padding(margine)) {
            AntetDetaliu("Activitatea mea", "Tarifele mele", onInapoi = onInapoi)
            // Falls back to a generic message when the state carries no error text.
            ErrorBanner(stare.eroare ?: "Tarifele nu au putut fi incarcate.")
            TextButton(onClick = onReincarca) { Text("Reincearca") }
        }
        return
    }

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState())
            .padding(horizontal = margine).padding(top = 8.dp, bottom = 32.dp),
    ) {
        AntetDetaliu(
            "Activitatea mea", "Tarifele mele",
            "Cursantii le vad pe pagina Antrenori, langa numele tau.",
            onInapoi = onInapoi,
        )
        Spacer(Modifier.height(spatiuSectiuni - 8.dp))

        EtichetaSectiune("Cursantii noi")
        Row(Modifier.fillMaxWidth().padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f).padding(end = 16.dp)) {
                Text("Ii accept eu", color = textLight, style = MaterialTheme.typography.bodyLarge)
                Text(
                    if (stare.necesitaAprobare) "Cine vrea sa vina la tine iti trimite o cerere, pe care o accepti din Cursantii mei."
                    else "Orice cursant al clubului iti poate rezerva antrenamentele direct, fara aprobarea ta.",
                    Modifier.padding(top = 2.dp), color = textMuted, style = MaterialTheme.typography.bodySmall,
                )
            }
            // The switch shows only stare.necesitaAprobare. onAprobare just reports the requested
            // value, so the switch moves only after the view model updates the state.
            Switch(checked = stare.necesitaAprobare, onCheckedChange = onAprobare,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = bgDark, uncheckedThumbColor = textMuted,
                    uncheckedTrackColor = Color.Transparent, uncheckedBorderColor = textMuted.copy(alpha = 0.6f),
                    checkedTrackColor = gold))
        }
        Spacer(Modifier.height(spatiuSectiuni - 8.dp))

        EtichetaSectiune("Cat ceri")
        Spacer(Modifier.height(10.dp))
        // The field edits the raw string in the state, so partial input like "150," survives
        // recomposition. When tarifValid is false, the helper text becomes a format example.
        CampText(stare.tarifSedinta, onTarif, "Antrenament privat",
            sufix = "RON", tastatura = KeyboardType.Decimal,
            ajutor = if (stare.tarifValid) "Pe antrenament privat. Lasa gol daca nu vrei sa afisezi un pret."
                          else "Scrie o suma, de exemplu 150 sau 150,50.")
        Spacer(Modifier.height(6.dp))
        CampText(stare.cotizatieLunara, onCotizatie, "Cotizatia lunara",
            sufix = "RON", tastatura = KeyboardType.Decimal,
            ajutor = when {
                !stare.cotizatieValida -> "Scrie o suma, de exemplu 200 sau 200,50."
                stare.salvate.cotizatieLunara == null ->
                    "Cand o stabilesti prima data, cursantii tai incep sa o plateasca din luna aceasta."
                else -> "Platile le tii in Cotizatii; le vezi doar tu."
            })

        // The spacer sits inside let, so no gap is left when there is no error or message.
        stare.eroareSalvare?.let { Spacer(Modifier.height(12.dp)); ErrorBanner(it) }
        stare.mesaj?.let { Spacer(Modifier.height(12.dp)); RandConfirmare(it) }
        Spacer(Modifier.height(20.dp))
        // The label changes while seSalveaza is true. Whether the button is enabled comes entirely
        // from poateSalva.
        ButonPrincipal(if (stare.seSalveaza) "Se salveaza…" else "Salveaza", onSalveaza, activ = stare.poateSalva)
    }
}
