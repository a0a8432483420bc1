/*
 * Renders a single outlined button for a club, choosing between withdrawing the pending request
 * and joining by club.cerereInAsteptare, each wired to a remembered action object.
 */
package ro.caltalio.app.ui.cluburi

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import ro.caltalio.app.data.remote.dto.ClubDto

internal class CerereButtons(
    private val club: ClubDto,
    private val viewModel: CluburiViewModel,
    private val uiStateDelegate: State<CluburiUiState>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Both branches read uiStateDelegate.value during composition, so they recompose when the
        // state changes; while inProcesare holds club.id the button is disabled, and it becomes
        // clickable again once that id leaves the set.
        if (club.cerereInAsteptare)
            OutlinedButton(
                onClick = remember(viewModel, club) { RetrageAction(viewModel, club) },
                enabled = club.id !in uiStateDelegate.value.inProcesare
            ) { Text("Retrage cererea") }
        else OutlinedButton(
            onClick = remember(viewModel, club) { AlaturaAction(viewModel, club) },
            enabled = club.id !in uiStateDelegate.value.inProcesare
        ) { Text("Alătură-te") }
    }
}
