/*
 * Forwards each new title value to the view model's schimbaTitlu.
 */
package ro.caltalio.app.ui.anunturi

private class SchimbaTitluRef(private val viewModel: AnunturiViewModel) : (String) -> Unit {
  override fun invoke(titlu: String) {
    viewModel.schimbaTitlu(titlu)
  }
}
