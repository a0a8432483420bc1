/*
 * Turns an index-and-item key function into a lookup by index only.
 */
package ro.caltalio.app.ui.cursanti

class CursantiIndexedKey<T>(private val key: (Int, T) -> Any?, private val items: List<T>) : (
    Int
) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
