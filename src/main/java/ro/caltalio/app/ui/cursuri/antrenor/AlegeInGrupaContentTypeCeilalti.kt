/*
 * Maps an index of items to a content type that is null for every valid index, so no row is told
 * apart.
 */
package ro.caltalio.app.ui.cursuri.antrenor

import ro.caltalio.app.data.remote.dto.ChipPersoanaDto

// Items have no content type.
internal class AlegeInGrupaContentTypeCeilalti(private val items: List<ChipPersoanaDto>) : Function1<Int, Any?> {
  override fun invoke(index: Int): Void? {
    // An out-of-range index throws here instead of quietly yielding null.
    items[index]
    return null
  }
}
