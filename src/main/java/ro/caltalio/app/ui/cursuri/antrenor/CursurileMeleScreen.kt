/*
 * Shows the signed-in user's list of groups. CursurileMeleScreen gets a view model built from the
 * application container, reloads it on every resume and passes the collected state to
 * CursurileMeleContent. CursurileMeleContent is stateless: it shows a full-screen loader, or a
 * header with an optional error and retry button, then an empty-list message or one row per
 * course.
 */
package ro.caltalio.app.ui.cursuri.antrenor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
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
import ro.caltalio.app.di.AppContainer
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.AntetDetaliu
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.dashboard.margine
import ro.caltalio.app.ui.theme.textMuted

/**
 * Any role other than "secund" or "club", including an empty or unknown string, falls back to the
 * principal label; for example, etichetaRol("x") gives "antrenor principal".
 */
fun etichetaRol(rol: String): String = when (rol) {
    "secund" -> "antrenor secund"
    "club" -> "grupa a clubului"
    else -> "antrenor principal"
}

@Composable
fun CursurileMeleScreen(
    onInapoi: () -> Unit,
    onDeschide: (cursId: Int) -> Unit,
) {
    val creeaza: (AppContainer) -> CursurileMeleViewModel = {
        CursurileMeleViewModel(it.cursurileMeleRepository)
    }
    val context = LocalContext.current
    val container = (context.applicationContext as FmaApplication).container
    // Keyed on the container, so the same factory lambda is kept across recompositions; viewModel
    // only uses it when no instance exists yet for this owner.
    val fabrica = remember(container) { { creeaza(container) } }
    val vm: CursurileMeleViewModel = viewModel(factory = SimpleViewModelFactory(fabrica))
    val state by vm.uiState.collectAsState()

    // Reincarcam la fiecare revenire pe ecran.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { vm.incarca() }

    CursurileMeleContent(
        stare = state,
        azi = LocalDate.now(),
        onInapoi = onInapoi,
        onDeschide = onDeschide,
        onReincarca = vm::incarca,
    )
}

@Composable
fun CursurileMeleContent(
    stare: CursurileMeleUiState,
    azi: LocalDate,
    onInapoi: () -> Unit,
    onDeschide: (cursId: Int) -> Unit,
    onReincarca: () -> Unit = {},
) {
    // The full-screen loader appears only on a first load. A reload while courses are already
    // shown (seIncarca true, three courses) keeps the list visible.
    if (stare.seIncarca && stare.cursuri.isEmpty() && stare.eroare == null) {
        FullScreenLoading()
        return
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = margine, top = 8.dp, end = margine, bottom = 32.dp),
    ) {
        item {
            AntetDetaliu(
                eticheta = "Grupe",
                titlu = "Grupele mele",
                subtitlu = "Cele la care esti antrenor principal sau secund.",
                onInapoi = onInapoi,
            )
            stare.eroare?.let { e ->
                Spacer(Modifier.height(12.dp))
                ErrorBanner(e)
                // onReincarca defaults to a no-op, so the retry button does nothing unless a
                // caller wires it.
                TextButton(onClick = onReincarca) { Text("Incearca din nou") }
            }
            Spacer(Modifier.height(18.dp))
            // A failed load shows only the error, not the "no groups" text.
            if (stare.cursuri.isEmpty() && stare.eroare == null) {
                Text(
                    text = "Nu lucrezi inca la nicio grupa. Grupele le creeaza administratorul clubului.",
                    style = MaterialTheme.typography.bodyLarge,
                    color = textMuted,
                )
            }
        }
        // Rows are keyed by course id so they keep their identity when the list changes, which
        // means ids must be unique within the list.
        items(stare.cursuri.size, key = { stare.cursuri[it].id }) { i ->
            CursurileMeleItem(stare.cursuri, azi, onDeschide).invoke(this, i)
        }
    }
}
