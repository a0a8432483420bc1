/*
 * Renders one row of the announcements lazy list. It takes the item at the index, checks whether
 * its id is in the set being processed, and hands AnuntCard edit and delete callbacks that stay
 * remembered across recompositions.
 */
package ro.caltalio.app.ui.anunturi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import ro.caltalio.app.data.remote.dto.AnuntDto

private class AnuntItemContent(
  private val items: List<AnuntDto>,
  private val viewModel: AnunturiViewModel,
  private val uiState: State<AnunturiUiState>,
  private val deSters: MutableState<AnuntDto>,
) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope, index: Int) {
    val anunt = this.items[index]
    val esteInProcesare = anunt.id in this.uiState.value.inProcesare
    val onEditeaza = remember(this.viewModel, anunt) { EditeazaAnuntLambda(this.viewModel, anunt) }
    // Deleting does not call the view model; it only stores this announcement in deSters.
    val onSterge = remember(anunt) { StergeAnuntLambda(anunt, this.deSters) }

    AnuntCard(
      anunt = anunt,
      seProceseaza = esteInProcesare,
      onEditeaza = onEditeaza,
      onSterge = onSterge,
    )
  }
}
