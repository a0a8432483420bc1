/*
 * Renders one row per style progression on the dashboard: a coloured badge for the style, the
 * current grade, and either progress toward the next grade or a note on why there is none.
 * RandDrum reads a DrumStilDto and branches on whether a next grade (urmatoarea) is present. With
 * a next grade it shows a status line, an optional progress bar, a counts line and, in detailed
 * mode, a requirements text the user can expand. InsignaStil picks the badge colours from a fixed
 * five-entry palette using the style id. The plural helpers build the Romanian count phrases used
 * in those lines.
 */
package ro.caltalio.app.ui.dashboard

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ro.caltalio.app.data.remote.dto.DrumStilDto
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.goldSoft
import ro.caltalio.app.ui.theme.success
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

/* Culori fixe per stil: fundal, text, contur. */
private val PaletaStiluri = listOf(
    CuloriStil(Color(0x26D4A72C), Color(0xFFF0C94F), Color(0x66D4A72C)),
    CuloriStil(Color(0x26C53C3C), Color(0xFFE08080), Color(0x66C53C3C)),
    CuloriStil(Color(0x263C8CC5), Color(0xFF7FB8E0), Color(0x663C8CC5)),
    CuloriStil(Color(0x263CB878), Color(0xFF7FD9A8), Color(0x663CB878)),
    CuloriStil(Color(0x26A064DC), Color(0xFFC8A0F0), Color(0x66A064DC)),
)

/** Insigna stilului cu culoarea lui. Fara stilId se foloseste prima culoare din paleta. */
@Composable
fun InsignaStil(nume: String, stilId: Int?, modifier: Modifier = Modifier) {
    // The double modulo keeps the index in range for negative ids, and a null id maps to 0. For
    // example, stilId -1 gives (-1 % 5 + 5) % 5 = 4, and stilId 7 gives 2.
    val c = PaletaStiluri[((stilId ?: 0) % PaletaStiluri.size + PaletaStiluri.size) % PaletaStiluri.size]
    Text(
        nume,
        modifier = modifier
            .background(c.fundal, RoundedCornerShape(50))
            .border(1.dp, c.contur, RoundedCornerShape(50))
            .padding(horizontal = 10.dp, vertical = 4.dp),
        color = c.text,
        fontWeight = FontWeight.SemiBold,
        maxLines = 1,
        style = MaterialTheme.typography.labelSmall,
    )
}

/** "1 antrenament" / "N antrenamente". */
fun antrenamente(n: Int): String = if (n == 1) "1 antrenament" else "$n antrenamente"
/**
 * Private plural helper for months, paired with antrenamente; 1 gives the singular form.
 */
private fun luni(n: Int): String = if (n == 1) "1 luna" else "$n luni"

/** Un rand de drum pe stil: insigna, gradul curent si progresul spre urmatorul grad. */
@Composable
fun RandDrum(d: DrumStilDto, modifier: Modifier = Modifier, detaliat: Boolean = false) {
    // Whether the next grade is null picks between the progress branch and the explanatory-text
    // branch below.
    val urm = d.urmatoarea
    // The expand/collapse flag for the requirements text is remembered per row and starts
    // collapsed; only the clickable label toggles it.
    var arataCerinte by remember { mutableStateOf(false) }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        InsignaStil(d.stil, d.stilId, Modifier.padding(top = 2.dp))
        Spacer(Modifier.width(14.dp))
        // weight(1f) lets the text column take the width left after the badge and the 14dp spacer.
        Column(modifier = Modifier.weight(1f)) {
            // A null grade shows a placeholder instead of an empty line.
            Text(
                d.grad ?: "Fara grad inca",
                color = textLight,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyLarge,
            )

            if (urm != null) {
                // Non-positive counts are dropped before joining. Lacking 3 sessions and 1 month
                // gives "3 antrenamente si 1 luna"; if both are 0 the result is empty.
                val cerute = listOfNotNull(
                    urm.lipsaAntrenamente.takeIf { it > 0 }?.let { antrenamente(it) },
                    urm.lipsaLuni.takeIf { it > 0 }?.let { luni(it) },
                ).joinToString(" si ")
                Text(
                    buildString {
                        append("Urmeaza ").append(urm.nume)
                        // gata is checked first, so a ready user never sees the "mai ai" part; if
                        // areCerinte holds but cerute is empty, nothing is appended.
                        when {
                            urm.gata -> append(" · gata de examen")
                            urm.areCerinte && cerute.isNotEmpty() -> append(" · mai ai ").append(cerute)
                        }
                    },
                    color = if (urm.gata) success else textMuted,
                    style = MaterialTheme.typography.bodySmall,
                )
                // The bar appears only when the next grade has requirements; procent is treated as
                // 0 to 100, so 45 gives a fraction of 0.45.
                if (urm.areCerinte) {
                    Spacer(Modifier.height(8.dp))
                    BaraProgres(
                        fractie = urm.procent / 100f,
                        grosime = 5.dp,
                        culoare = if (urm.gata) success else gold,
                    )
                    Spacer(Modifier.height(6.dp))
                }
                // With 7 sessions, a minimum of 20, a current grade, 9 of 12 months: "7 din 20
                // antrenamente de la ultimul grad · 9 din 12 luni".
                Text(
                    buildString {
                        append(d.antrenamente)
                        if (urm.antrenamenteMinime != null) append(" din ").append(urm.antrenamenteMinime)
                        // The singular is used only for a count of 1 with no minimum; "1 din 20"
                        // keeps the plural because it agrees with the minimum.
                        append(
                            if (d.antrenamente == 1 && urm.antrenamenteMinime == null) " antrenament"
                            else " antrenamente"
                        )
                        if (d.grad != null) append(" de la ultimul grad")
                        // A null month count is shown as 0, and minOf caps the shown months at the
                        // minimum, so 15 of 12 reads "12 din 12 luni".
                        if (urm.luniMinime != null) {
                            // ex. "7 din 12 luni"
                            append(" · ").append(minOf(urm.luni ?: 0, urm.luniMinime)).append(" din ").append(luni(urm.luniMinime))
                        }
                    },
                    color = textMuted,
                    style = MaterialTheme.typography.bodySmall,
                )
                // Cerintele spre urmatorul grad se arata doar in modul detaliat, la cerere
                val cerinte = urm.cerinte
                // The toggle appears only in detailed mode and only for non-blank text; otherwise
                // arataCerinte has no visible effect.
                if (detaliat && !cerinte.isNullOrBlank()) {
                    Text(
                        if (arataCerinte) "Ascunde ce trebuie sa stii"
                        else "Ce trebuie sa stii pentru ${urm.nume}",
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .clickable { arataCerinte = !arataCerinte },
                        color = goldSoft,
                        style = MaterialTheme.typography.labelLarge,
                    )
                    AnimatedVisibility(visible = arataCerinte) {
                        Text(
                            cerinte,
                            modifier = Modifier.padding(top = 4.dp),
                            color = textMuted,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            } else {
                // inAfaraScarii is tested before celMaiInalt, so if both are true the
                // out-of-ladder message wins; the fallback shows only the session count.
                when {
                    d.inAfaraScarii -> Text(
                        "Gradul nu e in scara clubului, deci nu stim cat mai e pana la urmatorul: la gradul urmator, antrenorul il alege din scara.",
                        color = textMuted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    d.celMaiInalt -> Text(
                        "Cel mai inalt grad din scara clubului.",
                        color = textMuted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    else -> Text(
                        antrenamente(d.antrenamente) +
                            if (d.grad != null) " de la ultimul grad" else "",
                        color = textMuted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
