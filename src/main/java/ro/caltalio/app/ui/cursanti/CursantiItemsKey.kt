/*
 * Turns a per-item key function into a lookup by index only.
 */
package ro.caltalio.app.ui.cursanti

class CursantiItemsKey<T>(private val key: (T) -> Any?, private val items: List<T>) : (
    Int
) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
