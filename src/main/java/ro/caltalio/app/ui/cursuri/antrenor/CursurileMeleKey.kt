/*
 * Lazy-list key lookup: hands each index and its list item to the supplied key function.
 */
package ro.caltalio.app.ui.cursuri.antrenor

import ro.caltalio.app.data.remote.dto.CursAntrenorDto

internal class CursurileMeleKey(private val key: (Int, Any?) -> Any?, private val items: List<CursAntrenorDto>) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? = key(index, this.items[index])
}
