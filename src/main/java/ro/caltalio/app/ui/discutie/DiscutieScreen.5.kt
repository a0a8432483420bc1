package ro.caltalio.app.ui.discutie

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import ro.caltalio.app.data.remote.dto.TemaDto
import ro.caltalio.app.ui.theme.borderDark
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.success

@Composable
private fun TemaCard(
    dto: TemaDto,
    poateVota: Boolean,
    poateDecide: Boolean,
    seProceseaza: Boolean,
    onVoteaza: () -> Unit,
    onDecide: (String) -> Unit,
) {
    val lider = dto.lider
    val accept = dto.acceptata
    // An accepted topic takes precedence over the leader styling when both flags are set. The
    // border below follows the same order.
    val culoareFundal =
        when {
            accept -> success.copy(alpha = 0.22f)
            lider -> gold.copy(alpha = 0.24f)
            else -> Color.White.copy(alpha = 0.07f)
        }
    val culoareBorda =
        when {
            accept -> success.copy(alpha = 0.6f)
            lider -> gold.copy(alpha = 0.55f)
            else -> borderDark
        }
    val forma = RoundedCornerShape(12.dp)
    // The percentage is scaled to a 0..1 fraction and clamped, so the progress fill never runs
    // past the card or goes negative. For example, 37 fills 0.37 of the width, and 120 fills all
    // of it.
    val progres = (dto.procent / 100f).coerceIn(0f, 1f)
    // Modifier order matters here. Clip comes before the background and the progress fill so both
    // keep the rounded corners, and the reduced alpha dims a rejected card as a whole, buttons
    // included.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .alpha(if (dto.respinsa) 0.55f else 1f)
                .clip(forma)
                .background(MaterialTheme.colorScheme.surfaceVariant)
                // Bara de progres din spatele cardului, proportionala cu procentul de voturi.
                .drawBehind {
                    drawRect(
                        culoareFundal,
                        size = androidx.compose.ui.geometry.Size(size.width * progres, size.height),
                    )
                }
                .border(1.dp, culoareBorda, forma)
                .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                dto.titlu,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onSurface,
                textDecoration = if (dto.respinsa) TextDecoration.LineThrough else null,
            )
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                itemVerticalAlignment = Alignment.CenterVertically,
            ) {
                if (accept) Insigna("Acceptata de antrenor", success)
                if (dto.respinsa) Insigna("Respinsa", MaterialTheme.colorScheme.onSurfaceVariant)
                if (lider) Insigna("Cele mai multe voturi", gold)
                // Only a count of exactly 1 uses the singular form; zero takes the plural.
                Text(
                    "${dto.voturi} ${if (dto.voturi == 1) "vot" else "voturi"} · ${dto.procent}%",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            dto.propusaDe?.let {
                Text(
                    "propusa de ${it.numeComplet}",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        when {
            // Rejected topics never show the vote button. In that case, or when the user cannot
            // vote, only a "Votul tau" label remains, and only if the user had voted for it.
            poateVota && !dto.respinsa ->
                VoteazaButon(dto.votataDeMine, seProceseaza, onVoteaza)
            dto.votataDeMine ->
                Text(
                    "Votul tau",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
        }
        if (poateDecide) ButoaneAntrenor(dto, seProceseaza, onDecide)
    }
}
