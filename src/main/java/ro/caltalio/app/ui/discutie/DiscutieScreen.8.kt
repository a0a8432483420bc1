package ro.caltalio.app.ui.discutie

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ro.caltalio.app.data.remote.dto.MesajDto
import ro.caltalio.app.ui.theme.borderDark
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.goldSoft

// Draws one chat message bubble: the deleted placeholder, or the sender line and the text.
@Composable
private fun MesajBula(
  dto: MesajDto,
  onLongPress: () -> Unit,
) {
  val alMeu = dto.alMeu
  // This is read during composition because the onLongClick lambda is not composable and cannot
  // read LocalHapticFeedback.current itself.
  val hapticFeedback = LocalHapticFeedback.current
  Column(
    modifier = Modifier.fillMaxWidth(),
    horizontalAlignment = if (alMeu) Alignment.End else Alignment.Start,
  ) {
    // Deleted messages get no long-press, so they cannot be deleted again. A server-provided
    // eticheta replaces the default placeholder.
    if (dto.sters) {
      Surface(
        shape = RoundedCornerShape(12.dp),
        color = Color.Transparent,
        border = BorderStroke(1.dp, borderDark),
      ) {
        Text(
          text = dto.eticheta ?: "Mesaj sters",
          modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
          style = MaterialTheme.typography.labelMedium,
          fontStyle = FontStyle.Italic,
          color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
      }
    } else {
      // Long-press is attached only when the message may be deleted. combinedClickable requires an
      // onClick, so an empty one is passed and a tap does nothing.
      val gestures = if (dto.poateSterge) {
        Modifier.combinedClickable(
          onLongClickLabel = "Sterge mesajul",
          onLongClick = {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            onLongPress()
          },
          onClick = {},
        )
      } else {
        Modifier
      }
      Surface(
        shape = RoundedCornerShape(12.dp),
        color = if (alMeu) gold.copy(alpha = 0.14f) else MaterialTheme.colorScheme.surfaceVariant,
        border = BorderStroke(
          1.dp,
          if (alMeu) gold.copy(alpha = 0.35f) else borderDark,
        ),
        modifier = Modifier
          .widthIn(max = 300.dp)
          .then(gestures),
      ) {
        Column(modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp)) {
          // FlowRow wraps the badges and the time onto a new line when the name is long.
          FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            itemVerticalAlignment = Alignment.CenterVertically,
          ) {
            Text(
              text = dto.autor?.numeComplet ?: "Utilizator sters",
              style = MaterialTheme.typography.labelMedium,
              fontWeight = FontWeight.Bold,
              color = MaterialTheme.colorScheme.onSurface,
            )
            // The comparison is with true because a missing author makes this null, and null shows
            // no badge.
            if (dto.autor?.antrenor == true) {
              Insigna("Antrenor", goldSoft)
            }
            // This is copied to a local val so that it smart-casts to non-null for Insigna.
            val grad = dto.autor?.grad
            if (grad != null) {
              Insigna(grad, MaterialTheme.colorScheme.error)
            }
            Text(
              text = dto.creatLa.oraMesaj(),
              style = MaterialTheme.typography.labelSmall,
              color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
          }
          Text(
            text = dto.text,
            color = MaterialTheme.colorScheme.onSurface,
          )
        }
      }
    }
  }
}
