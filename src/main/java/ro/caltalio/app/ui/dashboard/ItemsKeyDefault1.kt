package ro.caltalio.app.ui.dashboard

/**
 * Returns null for every item, whatever the argument.
 */
internal object ItemsKeyDefault1 : (Any?) -> Nothing? {
    override fun invoke(i: Any?): Nothing? = null
}
