/*
 * Renders one course row per lazy-list index, passing today's date and a click handler that opens
 * that course by id.
 */
package ro.caltalio.app.ui.cursuri.antrenor

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import java.time.LocalDate

import ro.caltalio.app.data.remote.dto.CursAntrenorDto
import ro.caltalio.app.ui.dashboard.Separator

internal class CursurileMeleItem(
  private val items: List<CursAntrenorDto>,
  private val azi: LocalDate,
  private val onDeschide: (Int) -> Unit,
) {
  @Composable
  public fun invoke(
    item: LazyItemScope,
    i: Int,
  ) {
    val curs = this.items[i]
    // The first row (i = 0) gets no separator, so separators only fall between rows.
    if (i > 0) Separator(deLa = 67.0.dp)
    RandCurs(
      dto = curs,
      azi = azi,
      onClick = remember(this.onDeschide, curs) { CursurileMeleClick(this.onDeschide, curs) },
    )
  }
}
