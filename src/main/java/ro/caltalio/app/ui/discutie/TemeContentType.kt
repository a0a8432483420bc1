/*
 * Maps a list index to the content type of the TemaDto at that position.
 */
package ro.caltalio.app.ui.discutie

import ro.caltalio.app.data.remote.dto.TemaDto

class TemeContentType(
    private val contentType: (TemaDto) -> Any?,
    private val items: List<TemaDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
