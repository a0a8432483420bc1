/*
 * Adapts key, which takes an index and an item, into a function of the index alone by fetching
 * items[index] first.
 */
package ro.caltalio.app.ui.cursuri.antrenor

import ro.caltalio.app.data.remote.dto.ChipPersoanaDto

internal class AlegeInGrupaKeyCeilalti(private val key: (Int, Any?) -> Any?, private val items: List<ChipPersoanaDto>) : Function1<Int, Any?> {
  /**
   * Throws for an index outside items; otherwise forwards the index and candidate.
   */
  override fun invoke(index: Int): Any? = key(index, this.items[index])
}
