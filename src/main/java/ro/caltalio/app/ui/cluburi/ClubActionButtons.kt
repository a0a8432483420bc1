/*
 * Renders a choose-as-current button, shown only when club.curent is false, followed by a leave
 * button that is always shown; both are disabled while club.id is in inProcesare.
 */
package ro.caltalio.app.ui.cluburi

import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import ro.caltalio.app.data.remote.dto.ClubDto

internal class ClubActionButtons(
    private val club: ClubDto,
    private val viewModel: CluburiViewModel,
    private val uiStateDelegate: State<CluburiUiState>,
    private val deConfirmatDelegate: MutableState<DeConfirmat?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Butonul de alegere apare doar dacă clubul nu este deja cel curent
        if (!club.curent) {
            // remember keyed on viewModel and club reuses the same action object across
            // recompositions until either key changes, so onClick stays stable.
            Button(
                onClick = remember(viewModel, club) { AlegeClubAction(viewModel, club) },
                enabled = club.id !in uiStateDelegate.value.inProcesare
            ) { Text("Setează ca club curent") }
        }
        // Leaving does not reach the view model here: the action only stores DeConfirmat(club,
        // true) in deConfirmatDelegate, so it is keyed on club alone because it needs no view
        // model.
        OutlinedButton(
            onClick = remember(club) { ConfirmaAlegereAction(club, deConfirmatDelegate) },
            enabled = club.id !in uiStateDelegate.value.inProcesare
        ) { Text("Părăsește clubul") }
    }
}
