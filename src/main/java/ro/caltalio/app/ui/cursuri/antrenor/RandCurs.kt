/*
 * Draws one course row in the trainer's list: a time column, a coloured status bar, a text block
 * and a trailing arrow, with the whole row clickable. Inactive courses are dimmed with a 0.55
 * alpha on the start time and the name rather than hidden. The bar turns gold only when the course
 * is active and has a next session. The text block stacks the name with optional pills, a meta
 * line joining zile, stil and the student count while dropping nulls, e.g. "Lu, Mi · Karate · 1
 * cursant", and a next-session line. That line labels the day with ziuaRelativa against the azi
 * the caller passes. A text normalising helper that strips diacritics and lowercases is also
 * declared here.
 */
package ro.caltalio.app.ui.cursuri.antrenor

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import ro.caltalio.app.data.remote.dto.CursAntrenorDto
import ro.caltalio.app.ui.dashboard.cifreTabulare
import ro.caltalio.app.ui.dashboard.ziuaRelativa
import ro.caltalio.app.ui.theme.goldSoft
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

/** Normalizează textul (fără diacritice, lowercase) pentru căutare tolerantă. */
private fun norm(s: String): String =
    java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFD)
        .replace(Regex("\\p{InCombiningDiacriticalMarks}+"), "")
        .lowercase()

/**
 * azi comes from the caller, so every row computes its relative day against the same date.
 */
@Composable
internal fun RandCurs(dto: CursAntrenorDto, azi: LocalDate, onClick: () -> Unit) {
    // Vizual „dezactivat” = contur ATENUAT, nu ștergere — un curs inactiv rămâne lizibil!
    val alpha = if (dto.activ) 1f else 0.55f

    // clickable comes before padding, so the 12 dp vertical padding belongs to the touch target.
    // Swapping them would shrink the tappable area to the content alone.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Coloană oră: start mare, end atenuat dedesubt.
        Column(Modifier.width(52.dp)) {
            // Only the start time and the name take the inactive alpha. The end time is always
            // textMuted.
            Text(
                dto.oraInceput,
                style = MaterialTheme.typography.bodyLarge.merge(cifreTabulare),
                color = textLight.copy(alpha = alpha),
                fontWeight = FontWeight.SemiBold,
            )
            // The fixed 52 dp column gives every row the same offset for its times, so the bar and
            // text block line up down the list whatever the time strings are.
            Text(
                dto.oraSfarsit,
                style = MaterialTheme.typography.bodySmall.merge(cifreTabulare),
                color = textMuted,
            )
        }

        // Linie verticală: aurie pentru un curs activ cu sesiune următoare, altfel atenuată.
        Box(
            Modifier
                .padding(end = 12.dp)
                .width(3.dp)
                .height(44.dp)
                .clip(CircleShape)
                .background(
                    if (dto.activ && dto.urmatoarea != null) gold
                    else textMuted.copy(alpha = 0.4f),
                ),
        )

        // The weight lets this column take the remaining width, so the texts can ellipsize and the
        // arrow stays at the end. In the meta line, only exactly 1 gives the singular, so 0 reads
        // "0 cursanti".
        Column(Modifier.weight(1f)) {
            // Nume + pills inline (Secund, Inactiv). Pills doar cu semnal util:
            // „Titular/Antrenor principal" e prezumția, nu se afișează.
            Text(
                text = buildAnnotatedString {
                    // The name and its pills form a single one-line string with ellipsis, so a
                    // long name can push the pills out of view. The name takes the row's textLight
                    // colour with the inactive alpha.
                    append(dto.nume)
                    // listOfNotNull drops the pills that do not apply. The rol check is an exact,
                    // case-sensitive match on "secund". A secund, inactive course reads "Nume ·
                    // secund · inactiv".
                    val pills = listOfNotNull(
                        if (dto.rol == "secund") "secund" else null,
                        if (!dto.activ) "inactiv" else null,
                    )
                    // The separator is added only when a pill exists, so an active titular course
                    // shows just its name.
                    if (pills.isNotEmpty()) withStyle(SpanStyle(color = textMuted)) {
                        // Only this pill span is muted. For example, rol "Secund" with a capital
                        // letter does not match, so an active course with that rol shows no pills
                        // and no separator.
                        append(" · " + pills.joinToString(" · "))
                    }
                },
                style = MaterialTheme.typography.bodyLarge,
                color = textLight.copy(alpha = alpha),
                maxLines = 1, overflow = TextOverflow.Ellipsis, softWrap = false,
            )
            // Meta: zile · stil · nr. cursanți.
            Text(
                listOfNotNull(
                    dto.zile,
                    dto.stil,
                    "${dto.cursanti} ${if (dto.cursanti == 1) "cursant" else "cursanti"}",
                ).joinToString(" · "),
                style = MaterialTheme.typography.bodySmall,
                color = textMuted,
                maxLines = 1, overflow = TextOverflow.Ellipsis, softWrap = false,
            )
            // Următorul antrenament SAU „niciun antrenament programat" (doar pentru cursurile active).
            dto.urmatoarea?.let { next ->
                val dacaAreAzi = LocalDate.parse(next.data)
                // next.data was parsed above with LocalDate.parse, which accepts only ISO dates
                // such as 2024-03-05. Any other format throws while composing.
                Text(
                    "Urmatoarea: ${ziuaRelativa(dacaAreAzi, azi)}, ${next.oraInceput}",
                    style = MaterialTheme.typography.bodySmall,
                    color = goldSoft,
                )
            } ?: if (dto.activ) {
                // Text returns Unit, so the elvis branch runs only when urmatoarea is null. An
                // inactive course with no next session shows no line at all. The else Unit is
                // required because this if is used as an expression.
                Text(
                    "Niciun antrenament programat",
                    style = MaterialTheme.typography.bodySmall,
                    color = textMuted.copy(alpha = 0.8f),
                )
            } else Unit
        }

        // The icon has no content description because the whole row is the click target.
        Icon(
            Icons.AutoMirrored.Rounded.KeyboardArrowRight,
            null,
            modifier = Modifier.size(20.dp),
            tint = textMuted,
        )
    }
}
