/*
 * Turns one session into a clickable row. Two values are derived up front: the session date,
 * parsed leniently with azi as the fallback, and whether the status is exactly "anulata". These
 * values drive every style choice. A cancelled session gets a struck-through, muted start time,
 * and the side bar is red, grey or gold. The status line reads "anulata", a saved-sheet count, or
 * a count of who is coming. The caller supplies azi, so all rows label their day against the same
 * date.
 */
package ro.caltalio.app.ui.cursuri.antrenor

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.util.Locale
import ro.caltalio.app.data.remote.dto.SesiuneCursDto
import ro.caltalio.app.ui.dashboard.cifreTabulare
import ro.caltalio.app.ui.dashboard.ziuaRelativa
import ro.caltalio.app.ui.theme.danger
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

// Draws a single course session row: the start and end times, the day label, the
// booking count and a trailing arrow, with cancelled or finished sessions styled differently.
@Composable
internal fun RandSesiune(dto: SesiuneCursDto, azi: LocalDate, onClick: () -> Unit) {
    // A missing or non-ISO date falls back to today instead of throwing during composition, so
    // such a row shows today's label.
    val data = runCatching { LocalDate.parse(dto.data) }.getOrDefault(azi)
    // Exact, case-sensitive match. Any other status value, including null, is styled as an active
    // session.
    val anulata = dto.status == "anulata"
    // clickable is applied before padding, so the whole padded row, not just its content, responds
    // to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The 52 dp width matches the time column in the course row, so start times line up down
        // the list.
        Column(modifier = Modifier.width(52.dp), horizontalAlignment = Alignment.Start) {
            // A cancelled session's start time is both grey and struck through, e.g. a cancelled
            // 18:00 shows a crossed-out grey 18:00. The end time below stays muted for every
            // status.
            Text(
                dto.oraInceput,
                style = MaterialTheme.typography.bodyLarge.merge(cifreTabulare),
                fontWeight = FontWeight.SemiBold,
                color = if (anulata) textMuted else textLight,
                textDecoration = if (anulata) TextDecoration.LineThrough else null,
            )
            Text(
                dto.oraSfarsit,
                style = MaterialTheme.typography.bodySmall.merge(cifreTabulare),
                color = textMuted,
            )
        }
        // The 12 dp end padding comes before the width, so it adds space after the 3 dp bar
        // without widening the coloured area. clip then rounds the bar's ends before background
        // fills it.
        Box(
            modifier = Modifier
                .padding(end = 12.dp)
                .height(36.dp)
                .width(3.dp)
                .clip(CircleShape)
                .background(
                    when {
                        // Cancelled is checked first, so it wins over finished; any other status,
                        // including unknown ones, gets the gold bar.
                        anulata -> danger.copy(alpha = 0.6f)
                        // Finished sessions use plain textMuted, while cancelled ones use danger
                        // at 0.6 alpha, so the three bar states stay distinct.
                        dto.status == "finalizata" -> textMuted
                        else -> gold
                    }
                ),
        )
        // The weight lets this column take all remaining width, which keeps the arrow pinned to
        // the end.
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            // Locale.ROOT keeps the capitalisation of the first letter independent of the device
            // language.
            Text(
                ziuaRelativa(data, azi).replaceFirstChar { it.uppercase(Locale.ROOT) },
                style = MaterialTheme.typography.bodyLarge,
                color = if (anulata) textMuted else textLight,
            )
            // The status line follows the same order as the bar: cancelled first, then finished,
            // and any other status counts rezervati as attendees, e.g. 5 gives "5 vin".
            Text(
                when {
                    anulata -> "anulata"
                    // For finished sessions the booked count is shown as the number recorded on
                    // the sheet, not as who is coming.
                    dto.status == "finalizata" -> "fisa salvata · ${dto.rezervati} pe fisa"
                    else -> "${dto.rezervati} vin"
                },
                style = MaterialTheme.typography.bodySmall,
                color = when {
                    // Only cancelled sessions get a coloured status line, danger at 0.85 alpha.
                    // Finished and scheduled sessions both stay textMuted.
                    anulata -> danger.copy(alpha = 0.85f)
                    else -> textMuted
                },
            )
        }
        // Left without a description because it is decorative and the whole row carries the click.
        Icon(
            Icons.AutoMirrored.Rounded.KeyboardArrowRight,
            contentDescription = null,
            tint = textMuted,
            modifier = Modifier.size(20.dp),
        )
    }
}
