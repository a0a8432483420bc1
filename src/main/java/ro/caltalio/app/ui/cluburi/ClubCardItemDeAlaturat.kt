/*
 * Draws one row of the other-clubs section. The club at index i of items becomes a ClubCard with
 * ClubCardContentDeAlaturat as its actions, and deConfirmat is shared so a move can open the
 * screen's confirmation dialog.
 */
package ro.caltalio.app.ui.cluburi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import ro.caltalio.app.data.remote.dto.ClubDto

class ClubCardItemDeAlaturat(
    private val items: List<ClubDto>,
    private val uiState: State<CluburiUiState>,
    private val viewModel: CluburiViewModel,
    private val deConfirmat: MutableState<ClubDto?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // An index past the end of items throws.
        val dto = items[i]
        // The busy flag is read as in ClubCardItemMele. deConfirmat goes down as a MutableState, so
        // the body can set or clear it.
        ClubCard(dto, uiState.value.inProcesare.contains(dto.id)) {
            ClubCardContentDeAlaturat(dto, viewModel, uiState, deConfirmat)
        }
    }
}
