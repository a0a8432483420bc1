/*
 * Draws one participant row: an avatar chip, the full name with the attendance percentage, a thin
 * progress bar, and a line with the attendance and target counts, then an arrow. The whole row
 * calls onClick. All values come straight from the participant dto, and only simple string
 * templates and one division are applied to them.
 */
package ro.caltalio.app.ui.cursuri.antrenor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ro.caltalio.app.data.remote.dto.ChipPersoanaDto
import ro.caltalio.app.data.remote.dto.CursAntrenorDto
import ro.caltalio.app.data.remote.dto.ParticipantCursDto
import ro.caltalio.app.ui.dashboard.BaraProgres
import ro.caltalio.app.ui.dashboard.Chip
import ro.caltalio.app.ui.dashboard.cifreTabulare
import ro.caltalio.app.ui.theme.bgDark
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

@Composable
internal fun RandParticipant(dto: ParticipantCursDto, onClick: () -> Unit) {
    // clickable precedes padding, so the 12 dp vertical padding lies inside the touch area.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Repackages the participant's id, numeComplet and pozaUrl as a ChipPersoanaDto, so the
        // shared Chip can draw it, passing 42.dp and bgDark.
        Chip(ChipPersoanaDto(dto.id, dto.numeComplet, dto.pozaUrl), 42.dp, bgDark)
        // weight(1f) gives the text column all the width left after the chip and the 20 dp arrow.
        // The 14 dp horizontal padding keeps it off both.
        Column(Modifier.weight(1f).padding(horizontal = 14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) lets the name take the leftover width and ellipsize, so the
                // percentage beside it stays visible.
                Text(
                    dto.numeComplet, Modifier.weight(1f),
                    color = textLight, style = MaterialTheme.typography.bodyLarge,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
                // procent is printed unchanged with a percent sign, e.g. 120 prints "120%".
                Text(
                    "${dto.procent}%", style = MaterialTheme.typography.labelLarge.merge(cifreTabulare),
                    color = gold,
                )
            }
            // Dividing by 100f rather than 100 keeps the fraction for the bar, e.g. 33 gives 0.33.
            // With an integer procent, dividing by 100 would give 0.
            Spacer(Modifier.height(6.dp))
            // procent is a whole percentage scaled to a fraction, e.g. 75 gives 0.75.
            BaraProgres(dto.procent / 100f, grosime = 3.dp)
            // The suffix appears only when stabilitDeAntrenor is true, e.g. "6 din 10 prezente ·
            // stabilit de tine".
            Text(
                "${dto.prezente} din ${dto.tinta} prezente" +
                    if (dto.stabilitDeAntrenor) " · stabilit de tine" else "",
                style = MaterialTheme.typography.bodySmall, color = textMuted,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
        // The arrow is decorative, so it has a null content description because the whole row is
        // the click target. The AutoMirrored variant flips in right-to-left layouts.
        Icon(Icons.AutoMirrored.Rounded.KeyboardArrowRight, null, Modifier.size(20.dp), tint = textMuted)
    }
}

