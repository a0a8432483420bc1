package ro.caltalio.app.ui.dashboard

/**
 * Maps an index to its item's key; out-of-range indexes throw.
 */
internal class ItemsKeyFn2(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
