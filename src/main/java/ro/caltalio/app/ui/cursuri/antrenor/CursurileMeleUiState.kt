/*
 * Course-list UI state; the defaults mean still loading, with no error and no courses yet.
 */
package ro.caltalio.app.ui.cursuri.antrenor

import ro.caltalio.app.data.remote.dto.CursAntrenorDto

data class CursurileMeleUiState(
  val seIncarca: Boolean = true,
  val eroare: String? = null,
  val cursuri: List<CursAntrenorDto> = emptyList(),
)
