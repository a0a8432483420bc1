/*
 * Renders a club card's buttons: a join button that is always shown, and a Transfer button shown
 * only when some club in cluburiMele has curent set; both are disabled while club.id is in
 * inProcesare.
 */
package ro.caltalio.app.ui.cluburi

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import ro.caltalio.app.data.remote.dto.ClubDto

internal class ClubCardsContent(
    private val viewModel: CluburiViewModel,
    private val club: ClubDto,
    private val uiStateDelegate: State<CluburiUiState>,
    private val deConfirmatDelegate: MutableState<DeConfirmat?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Join calls viewModel.alatura through AlaturaCardAction, while Transfer only writes
        // DeConfirmat(club, false) to the shared state; the cluburiMele scan reruns on every
        // recomposition, so an empty list hides Transfer.
        OutlinedButton(
            onClick = remember(viewModel, club) { AlaturaCardAction(viewModel, club) },
            enabled = club.id !in uiStateDelegate.value.inProcesare
        ) { Text("Alătură-te") }
        // Al doilea buton apare doar dacă unul dintre cluburile mele este cel curent
        if (uiStateDelegate.value.cluburiMele.any { it.curent }) OutlinedButton(
            onClick = remember(club) { ConfirmaRetragereAction(club, deConfirmatDelegate) },
            enabled = club.id !in uiStateDelegate.value.inProcesare
        ) { Text("Transfer") }
    }
}
