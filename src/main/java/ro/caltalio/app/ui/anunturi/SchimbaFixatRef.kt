/*
 * Forwards each pinned flag value to the view model's schimbaFixat.
 */
package ro.caltalio.app.ui.anunturi

private class SchimbaFixatRef(private val viewModel: AnunturiViewModel) : (Boolean) -> Unit {
  override fun invoke(fixat: Boolean) {
    viewModel.schimbaFixat(fixat)
  }
}
