/*
 * Forwards each new text value to the view model's schimbaText.
 */
package ro.caltalio.app.ui.anunturi

private class SchimbaTextRef(private val viewModel: AnunturiViewModel) : (String) -> Unit {
  override fun invoke(text: String) {
    viewModel.schimbaText(text)
  }
}
