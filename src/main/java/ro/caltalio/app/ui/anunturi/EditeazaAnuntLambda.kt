/*
 * Callback that, when invoked, starts editing its fixed announcement through the view model's
 * editeaza.
 */
package ro.caltalio.app.ui.anunturi

import ro.caltalio.app.data.remote.dto.AnuntDto

internal class EditeazaAnuntLambda(private val viewModel: AnunturiViewModel, private val anunt: AnuntDto) :
  () -> Unit {
  override fun invoke() {
    viewModel.editeaza(anunt)
  }
}
