package ro.caltalio.app.ui.discutie

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ro.caltalio.app.data.remote.dto.TemaDto
import ro.caltalio.app.ui.theme.gold

// Drawing and composable pieces of the discussion screen:
// the card background, the vote buttons, the coach decision buttons and a badge.

@Composable
private fun VoteazaButon(votata: Boolean, seProceseaza: Boolean, onClick: () -> Unit) {
    // A voted theme gets a filled button and an unvoted one a gold outline. Both stay clickable,
    // so the same tap handles both states, and both are disabled while processing.
    if (votata) {
        Button(
            onClick = onClick,
            enabled = !seProceseaza,
            contentPadding = PaddingValues(horizontal = 12.dp),
        ) {
            Icon(Icons.Filled.ThumbUp, contentDescription = null, Modifier.size(16.dp))
            // The leading spaces in the text make the gap after the icon.
            Text("  Votează", style = MaterialTheme.typography.labelMedium)
        }
    } else {
        OutlinedButton(
            onClick = onClick,
            enabled = !seProceseaza,
            colors = ButtonDefaults.outlinedButtonColors(contentColor = gold),
            border = BorderStroke(1.dp, gold.copy(alpha = 0.7f)),
            contentPadding = PaddingValues(horizontal = 12.dp),
        ) {
            Icon(Icons.Outlined.ThumbUp, contentDescription = null, Modifier.size(16.dp))
            Text("  Votează", style = MaterialTheme.typography.labelMedium)
        }
    }
}

/** Butoanele de decizie; butonul deciziei curente nu apare. */
@Composable
private fun ButoaneAntrenor(tema: TemaDto, seProceseaza: Boolean, onDecide: (String) -> Unit) {
    Row {
        if (!tema.acceptata) {
            // The strings sent to onDecide are the target status values. Every button is disabled
            // while a decision is processing, so repeated taps send nothing.
            IconButton(onClick = { onDecide("acceptata") }, enabled = !seProceseaza) {
                Icon(Icons.Rounded.CheckCircle, null, tint = EvReusit)
            }
        }
        if (!tema.respinsa) {
            IconButton(onClick = { onDecide("respinsa") }, enabled = !seProceseaza) {
                Icon(Icons.Rounded.Cancel, null, tint = EvRatat)
            }
        }
        // This button sends "propusa" to move the theme back to the proposed state, so it is
        // hidden only when the status is already "propusa".
        if (tema.status != "propusa") {
            IconButton(onClick = { onDecide("propusa") }, enabled = !seProceseaza) {
                Icon(Icons.Rounded.Schedule, null, tint = EvProgres)
            }
        }
    }
}

/** Insignă mică, pastilă. */
@Composable
private fun Insigna(text: String, culoare: Color) {
    // The fill, border and text all use the same colour, at 16%, 45% and full opacity.
    Surface(
        shape = CircleShape,
        color = culoare.copy(alpha = 0.16f),
        border = BorderStroke(1.dp, culoare.copy(alpha = 0.45f)),
    ) {
        Text(
            text,
            Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            color = culoare,
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

// Fills the left part of the card, as wide as the given fraction of its width.
private fun DrawScope.drawTemaCardBehind(
    color: androidx.compose.ui.graphics.Color,
    fraction: Float,
) {
    // Width is the card width times fraction, e.g. 300 px at 0.4 gives a 120 px strip from the
    // left edge. The fraction is not clamped, so values above 1 draw past the right edge.
    drawRect(color = color, size = Size(size.width * fraction, size.height))
}
