/*
 * Content-type function that returns null for every item passed in.
 */
package ro.caltalio.app.ui.anunturi

private object NoContentType : (Any?) -> Void? {
  override fun invoke(item: Any?): Void? {
    return null
  }
}
