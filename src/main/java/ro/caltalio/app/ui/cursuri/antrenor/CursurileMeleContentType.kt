/*
 * Resolves each lazy-list index to a null content type after reading that list item.
 */
package ro.caltalio.app.ui.cursuri.antrenor

import ro.caltalio.app.data.remote.dto.CursAntrenorDto

// Items have no content type.
internal class CursurileMeleContentType(private val items: List<CursAntrenorDto>) : Function1<Int, Any?> {
  override fun invoke(index: Int): Void? {
    items[index]
    return null
  }
}
