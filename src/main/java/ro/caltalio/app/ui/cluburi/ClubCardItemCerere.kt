/*
 * Draws one row of the club requests section. The club at index i of items becomes a ClubCard
 * whose action row is ClubCardContentCerere, and its busy state is read from the shared uiState.
 */
package ro.caltalio.app.ui.cluburi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ro.caltalio.app.data.remote.dto.ClubDto

class ClubCardItemCerere(
    private val items: List<ClubDto>,
    private val uiState: State<CluburiUiState>,
    private val viewModel: CluburiViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val dto = items[i]
        // The busy flag follows inProcesare. No deConfirmat is passed, so ClubCardContentCerere gets
        // nothing to set.
        ClubCard(dto, uiState.value.inProcesare.contains(dto.id)) {
            ClubCardContentCerere(dto, viewModel, uiState)
        }
    }
}
