package ro.caltalio.app.ui.discutie

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import ro.caltalio.app.data.remote.dto.MesajDto
import ro.caltalio.app.data.remote.dto.TemaDto

// Small state readers and setters used by the composables of this screen.
@Suppress("unused")
private fun discutieScreenState(state: State<DiscutieUiState>): DiscutieUiState = state.value
@Suppress("unused")
private fun corpSetIndex(state: MutableIntState, index: Int) {
    // Writing intValue stores the index as a primitive Int without boxing, and composables that
    // read this state recompose after the write.
    state.intValue = index
}
@Suppress("unused")
private fun chatTabSetMesaj(state: MutableState<MesajDto?>, mesaj: MesajDto?) {
    // Null is accepted and stored as is, so passing null leaves no message held in the state.
    state.value = mesaj
}
/**
 * Reading value inside a composable makes that composable recompose whenever the flag changes.
 */
@Suppress("unused")
private fun chatTabIsEnabled(state: State<Boolean>): Boolean = state.value
// Restart helpers that re-enter each composable with the same arguments.
@Composable
@Suppress("unused")
private fun discutieScreenRestart(id: Int, onBack: () -> Unit) { DiscutieScreen(id, onBack) }
@Composable
@Suppress("unused")
private fun sincronizareAutomataRestart(viewModel: DiscutieViewModel, enabled: Boolean) { SincronizareAutomata(viewModel, enabled) }
@Composable
@Suppress("unused")
private fun bannerInchisaRestart(text: String) { BannerInchisa(text) }
@Composable
@Suppress("unused")
private fun temeTabRestart(state: DiscutieUiState, onText: (String) -> Unit, onAction: () -> Unit, onSelect: (Int) -> Unit, onEdit: (Int, String) -> Unit) { TemeTab(state, onText, onAction, onSelect, onEdit) }
/**
 * All three flags are Boolean, so swapping two still compiles but hands TemaCard different
 * meanings; keep the declared order.
 */
@Composable
@Suppress("unused")
private fun temaCardRestart(tema: TemaDto, flag1: Boolean, flag2: Boolean, flag3: Boolean, onClick: () -> Unit, onAction: (String) -> Unit) { TemaCard(tema, flag1, flag2, flag3, onClick, onAction) }
@Composable
@Suppress("unused")
private fun voteazaButonRestart(flag1: Boolean, flag2: Boolean, onClick: () -> Unit) { VoteazaButon(flag1, flag2, onClick) }
@Composable
@Suppress("unused")
private fun butoaneAntrenorRestart(tema: TemaDto, flag: Boolean, onAction: (String) -> Unit) { ButoaneAntrenor(tema, flag, onAction) }
@Composable
@Suppress("unused")
private fun insignaRestart(text: String, color: Color) { Insigna(text, color) }
@Composable
@Suppress("unused")
private fun chatTabRestart(state: DiscutieUiState, onText: (String) -> Unit, onAction: () -> Unit, onSelect: (Int) -> Unit) { ChatTab(state, onText, onAction, onSelect) }
@Composable
@Suppress("unused")
private fun mesajBulaRestart(mesaj: MesajDto, onClick: () -> Unit) { MesajBula(mesaj, onClick) }
