package ro.caltalio.app.ui.components

import java.time.LocalDate

private class ItemContentType(
    private val items: List<LocalDate>,
    private val contentType: (LocalDate) -> Any?,
) : (Int) -> Any? {
    /**
     * Index must be valid for items; a null type passes through.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
