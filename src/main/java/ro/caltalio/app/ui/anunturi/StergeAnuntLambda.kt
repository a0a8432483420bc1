/*
 * Callback that marks its announcement for deletion by writing it into the shared deSters state.
 */
package ro.caltalio.app.ui.anunturi

import androidx.compose.runtime.MutableState
import ro.caltalio.app.data.remote.dto.AnuntDto

internal class StergeAnuntLambda(private val anunt: AnuntDto, private val deSters: MutableState<AnuntDto>) :
  () -> Unit {
  override fun invoke() {
    deSters.value = anunt
  }
}
