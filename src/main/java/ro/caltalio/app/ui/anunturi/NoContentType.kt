package ro.caltalio.app.ui.anunturi

/**
 * Gives every item a null content type, so all share one type.
 */
private object NoContentType : (Any?) -> Void? {
  override fun invoke(p1: Any?): Void? {
    return null
  }
}
