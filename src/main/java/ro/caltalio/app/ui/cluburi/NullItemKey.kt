package ro.caltalio.app.ui.cluburi

/**
 * Returns null for every argument, including null.
 */
object NullItemKey : (Any?) -> Void? {
    override fun invoke(p1: Any?): Void? = null
}
