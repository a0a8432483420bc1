/*
 * Draws row i of items with RandCandidat and wires its click through AlegeInGrupaClickCeilalti, so
 * tapping reports the candidate's id to onAlege. i must index items, or the lookup throws.
 */
package ro.caltalio.app.ui.cursuri.antrenor

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import ro.caltalio.app.data.remote.dto.ChipPersoanaDto

internal class AlegeInGrupaItemCeilalti(private val items: List<ChipPersoanaDto>, private val onAlege: (Int) -> Unit) {
  @Composable
  public fun invoke(
    item: LazyItemScope,
    i: Int,
  ) {
    val candidat = this.items[i]
    // The click handler is remembered per onAlege and candidate, so recomposition reuses it until
    // either changes.
    RandCandidat(
      p = candidat,
      onClick = remember(this.onAlege, candidat) { AlegeInGrupaClickCeilalti(this.onAlege, candidat) },
    )
  }
}
