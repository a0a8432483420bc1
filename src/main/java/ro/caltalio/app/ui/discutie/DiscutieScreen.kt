package ro.caltalio.app.ui.discutie

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.di.AppContainer
import ro.caltalio.app.di.SimpleViewModelFactory

private const val INTERVAL_SINCRONIZARE_MS = 4_000L
private const val INTERVAL_MAXIM_MS = 30_000L

private const val DECIZIE_ACCEPTATA = "acceptata"
private const val DECIZIE_RESPINSA = "respinsa"
private const val DECIZIE_REDESCHISA = "propusa"

/**
 * Ecranul de discuție pentru sesiunea [sesiuneId].
 */
@Composable
fun DiscutieScreen(
    sesiuneId: Int,
    onInapoi: () -> Unit,
) {
    // Keyed on sesiuneId so the builder lambda stays the same object across recompositions.
    val create = remember(sesiuneId) {
        { c: AppContainer -> DiscutieViewModel(sesiuneId, c.discutiiRepository) }
    }
    // Modelul se construiește din containerul aplicației.
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    val creator = remember(create, container) { { create(container) } }
    val factory = SimpleViewModelFactory(creator)
    // The factory only runs when this owner has no DiscutieViewModel yet. Otherwise the existing
    // instance is returned, so the freshly built factory has no effect.
    val vm: DiscutieViewModel = viewModel(factory = factory)
    val ui by vm.uiState.collectAsState()

    // Sondare periodică cât timp sincronizarea este activă.
    SincronizareAutomata(vm, ui.sincronizareActiva)

    DiscutieContinut(
        ui = ui,
        onInapoi = onInapoi,
        onIncarcaTotulAcum = vm::incarca,
        onInchideEroarea = vm::ascundeEroare,
        onTextMesjaChanged = vm::onTextMesaj,
        onTrimiteMesaj = vm::trimiteMesaj,
        onTitluTemaChanged = vm::onTitluTema,
        onPropuneTema = vm::propuneTema,
        onVoteaza = vm::voteaza,
        onProfesorulDecide = vm::decide,
        onStergeMessage = vm::stergeMesaj,
    )
}
