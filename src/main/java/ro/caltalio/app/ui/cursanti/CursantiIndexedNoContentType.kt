package ro.caltalio.app.ui.cursanti

class CursantiIndexedNoContentType<T>(private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is only looked up; there is no content type.
        items[index]
        // Always null; an out-of-range index still throws from the lookup above.
        return null
    }
}
