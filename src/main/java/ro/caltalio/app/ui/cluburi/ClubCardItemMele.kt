/*
 * Draws one row of the user's own clubs. The club at index i becomes a ClubCard with
 * ClubCardContentMele as its actions, and deConfirmat is shared with the screen so that leaving
 * goes through its confirmation dialog.
 */
package ro.caltalio.app.ui.cluburi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import ro.caltalio.app.data.remote.dto.ClubDto

class ClubCardItemMele(
    private val items: List<ClubDto>,
    private val uiState: State<CluburiUiState>,
    private val viewModel: CluburiViewModel,
    private val deConfirmat: MutableState<ClubDto?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must be below items.size.
        val dto = items[i]
        // The card shows as busy while this club's id is in inProcesare. Reading uiState.value
        // here recomposes the item when that set changes.
        ClubCard(dto, uiState.value.inProcesare.contains(dto.id)) {
            ClubCardContentMele(viewModel, dto, uiState, deConfirmat)
        }
    }
}
