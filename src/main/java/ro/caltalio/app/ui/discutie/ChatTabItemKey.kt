/*
 * Maps a list index to the key of the message at that position.
 */
package ro.caltalio.app.ui.discutie

import ro.caltalio.app.data.remote.dto.MesajDto

class ChatTabItemKey(
    private val key: (MesajDto) -> Any,
    private val items: List<MesajDto>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key.invoke(items[index])
}
