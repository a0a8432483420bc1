package ro.caltalio.app.ui.dashboard

/**
 * Maps an index to its item's content type; null is allowed.
 */
internal class ItemsContentTypeFn7(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
