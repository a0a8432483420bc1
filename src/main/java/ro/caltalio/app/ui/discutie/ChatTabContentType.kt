/*
 * Maps a list index to the content type of the message at that position.
 */
package ro.caltalio.app.ui.discutie

import ro.caltalio.app.data.remote.dto.MesajDto

class ChatTabContentType(
    private val contentType: (MesajDto) -> Any?,
    private val items: List<MesajDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
