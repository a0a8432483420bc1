/*
 * Key function that returns null for every item; its Void? result type admits only null.
 */
package ro.caltalio.app.ui.cluburi

object NullItemKey : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
