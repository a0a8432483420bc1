/*
 * Maps a list index to the key of the TemaDto at that position.
 */
package ro.caltalio.app.ui.discutie

import ro.caltalio.app.data.remote.dto.TemaDto

class TemeItemKey(
    private val key: (TemaDto) -> Any,
    private val items: List<TemaDto>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key.invoke(items[index])
}
