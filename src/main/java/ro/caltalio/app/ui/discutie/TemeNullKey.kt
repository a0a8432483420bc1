/*
 * Ignores its argument and always returns null for any item.
 */
package ro.caltalio.app.ui.discutie

object TemeNullKey : (Any) -> Any? {
    override fun invoke(item: Any): Any? =
        null
}
