package ro.caltalio.app.ui.dashboard

/**
 * Maps an index to its item's content type, which may be null.
 */
internal class ItemsContentTypeFn3(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
