package ro.caltalio.app.ui.anunturi

import ro.caltalio.app.data.remote.dto.AnuntDto
import ro.caltalio.app.data.remote.dto.OptiuniPostareDto

data class AnunturiUiState(
  val seIncarca: Boolean = true,
  val anunturi: List<AnuntDto> = emptyList(),
  val optiuni: OptiuniPostareDto = OptiuniPostareDto(),
  val formularDeschis: Boolean = false,
  val editat: AnuntDto? = null,
  val publicAles: Public? = null,
  val titlu: String = "",
  val text: String = "",
  val fixat: Boolean = false,
  val seTrimite: Boolean = false,
  val inProcesare: Set<Int> = emptySet(),
  val mesaj: String? = null,
  val eroare: String? = null,
) {
  /**
   * Counts items flagged new; recomputed on every read, never stored.
   */
  val nouaCount: Int get() = anunturi.count { it.nou }
  /**
   * Editing needs no chosen audience; new posts do. Blank fields or an active send block
   * submitting.
   */
  val poateTrimite: Boolean
    get() = (editat != null || publicAles != null)
      && titlu.isNotBlank() && text.isNotBlank() && !seTrimite
}
