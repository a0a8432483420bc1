package ro.caltalio.app.ui.components

import java.time.LocalDate

private class ItemKey(
    private val items: List<LocalDate>,
    private val key: (LocalDate) -> Any,
) : (Int) -> Any {
    /**
     * Index must be valid for items, or the lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
