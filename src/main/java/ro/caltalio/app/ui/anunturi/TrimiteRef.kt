/*
 * Callback that starts a send through the view model's trimite.
 */
package ro.caltalio.app.ui.anunturi

private class TrimiteRef(private val viewModel: AnunturiViewModel) : () -> Unit {
  override fun invoke() {
    viewModel.trimite()
  }
}
