package ro.caltalio.app.ui.dashboard

/**
 * Gives every item the same null content type.
 */
internal object ItemsContentTypeDefault5 : (Any?) -> Nothing? {
    override fun invoke(i: Any?): Nothing? = null
}
