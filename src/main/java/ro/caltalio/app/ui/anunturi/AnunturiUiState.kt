/*
 * Holds the announcements screen state and turns its form fields into API requests. cerere builds
 * a create request from the chosen audience. cerereEditare builds a request for the announcement
 * being edited. publicImplicit picks a starting audience from the posting options.
 */
package ro.caltalio.app.ui.anunturi

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import ro.caltalio.app.data.remote.dto.AnuntDto
import ro.caltalio.app.data.remote.dto.AnuntEditRequest
import ro.caltalio.app.data.remote.dto.AnuntRequest
import ro.caltalio.app.data.remote.dto.OptiuniPostareDto

data class AnunturiUiState(
  val loading: Boolean = true,
  val anunturi: List<AnuntDto> = emptyList(),
  val optiuniPostare: OptiuniPostareDto = OptiuniPostareDto(),
  val formularDeschis: Boolean = false,
  val editat: AnuntDto? = null,
  val publicAles: Public? = null,
  val titlu: String = "",
  val text: String = "",
  val fixat: Boolean = false,
  val seTrimite: Boolean = false,
  val inProcesare: Set<Int> = emptySet(),
  val mesajSucces: String? = null,
  val eroare: String? = null,
) {
  val nouaCount: Int get() = anunturi.count { it.nou }
  /**
   * Sending needs either an edited announcement or a chosen audience, a title and text that are
   * not blank, and no send already in progress.
   */
  val poateTrimite: Boolean
    get() = (editat != null || publicAles != null)
      && titlu.isNotBlank() && text.isNotBlank() && !seTrimite
}

const val TITLU_MAXIM = 160
const val TEXT_MAXIM = 4_000

fun AnunturiUiState.cerere(): AnuntRequest? {
    val public = publicAles ?: return null
    return when (public) {
        Public.Club -> AnuntRequest(
            scop = "club",
            titlu = titlu.trim(),
            text = text.trim(),
            fixat = fixat
        )
        // Only the club scope carries fixat; instructor and course requests leave it out.
        Public.Cursantii -> AnuntRequest(
            scop = "instructor",
            titlu = titlu.trim(),
            text = text.trim()
        )
        is Public.Curs -> AnuntRequest(
            scop = "curs",
            titlu = titlu.trim(),
            text = text.trim(),
            cursId = public.id
        )
    }
}

fun AnunturiUiState.cerereEditare(): AnuntEditRequest? {
    val anunt = editat ?: return null
    // Pinning is sent only when the edited announcement's scope is club; otherwise it is null.
    return AnuntEditRequest(
        titlu = titlu.trim(),
        text = text.trim(),
        fixat = if (anunt.scop == "club") fixat else null
    )
}

/**
 * Preference order is club, then instructor, then the first course. For example, club false and
 * instructor true gives Cursantii.
 */
fun OptiuniPostareDto.publicImplicit(): Public? = when {
    club -> Public.Club
    instructor -> Public.Cursantii
    cursuri.isNotEmpty() -> Public.Curs(cursuri.first().id)
    else -> null
}

/** Formatează momentul primit din API pentru afișare locală. */
fun formateazaMomentul(iso: String?): String {
    if (iso.isNullOrBlank()) return ""
    // If parsing or formatting fails, the raw input string is shown unchanged.
    return runCatching {
        Instant.parse(iso).atZone(ZoneId.systemDefault())
            .format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"))
    }.getOrDefault(iso)
}
