/*
 * Builds the pieces for putting people into a course group. SectiuneGrupa lists suggested people:
 * a row tap adds one, a button adds all through onAdaugaSugestii, and a details dialog opens on
 * demand; its dialogs run on local state. AlegeInGrupa is a dialog that lists loaded candidates in
 * two sections and reports the picked id through onAlege. RandCandidat is the row both use: an
 * avatar chip and a one-line name, with the whole row clickable.
 */
package ro.caltalio.app.ui.cursuri.antrenor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.caltalio.app.data.remote.dto.CandidatiDto
import ro.caltalio.app.data.remote.dto.ChipPersoanaDto
import ro.caltalio.app.data.remote.dto.GrupaCursDto
import ro.caltalio.app.ui.dashboard.Chip
import ro.caltalio.app.ui.theme.bgDark
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

/**
 * Single adds go to onAdauga with the person's id; bulk adds go to grupa.onAdaugaSugestii.
 * Example: with 3 suggestions the button opens a dialog asking about 3 trainees, and with 1 it
 * adds at once.
 */
@Composable
private fun SectiuneGrupa(
    dto: GrupaCursDto,
    grupa: ActiuniGrupa,
    onAdauga: (Int) -> Unit,
) {
    // The person whose details dialog is open; null means closed. Like confirmaSugestii, it is
    // lost when the section leaves composition.
    var selectat by remember { mutableStateOf<ChipPersoanaDto?>(null) }
    // Resets to false whenever this section leaves composition, so an open confirmation does not
    // survive that.
    var confirmaSugestii by remember { mutableStateOf(false) }

    Column(Modifier.fillMaxWidth()) {
        dto.sugestii.forEach { p ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weight lets the row take the leftover width so the Detalii button keeps its
                // own size.
                Box(Modifier.weight(1f)) {
                    // Tapping the row adds only that one person, by id; Detalii is a separate
                    // target beside it.
                    RandCandidat(p, onClick = { onAdauga(p.id) })
                }
                // Detalii only opens the dialog; it adds no one.
                TextButton(onClick = { selectat = p }) { Text("Detalii") }
            }
        }
        // Cu mai multe sugestii se cere intai confirmarea.
        TextButton(
            onClick = {
                if (dto.sugestii.size > 1) {
                    // Only opens the dialog; adding waits for Da.
                    confirmaSugestii = true
                } else {
                    // With zero or one suggestion this runs at once with no dialog, including when
                    // the list is empty.
                    grupa.onAdaugaSugestii()
                }
            },
        ) { Text("Adauga sugestiile") }
    }

    // The count is read when the dialog is drawn, so it follows any change to the suggestion list
    // while open.
    if (confirmaSugestii) {
        // Da adds all suggestions and closes; Renunta or dismissing closes without adding.
        AlertDialog(
            onDismissRequest = { confirmaSugestii = false },
            text = { Text("Pui ${dto.sugestii.size} cursanti in grupa?", color = textLight) },
            confirmButton = {
                TextButton(
                    onClick = {
                        grupa.onAdaugaSugestii()
                        confirmaSugestii = false
                    },
                ) { Text("Da") }
            },
            dismissButton = {
                TextButton(onClick = { confirmaSugestii = false }) { Text("Renunta") }
            },
        )
    }

    // Detalii arata persoana aleasa, cu poza (sau initialele) si numele.
    selectat?.let { p ->
        AlertDialog(
            onDismissRequest = { selectat = null },
            title = { Text(p.numeComplet, fontWeight = FontWeight.SemiBold, fontSize = 16.sp) },
            text = { Chip(p, marime = 56.dp, inel = bgDark) },
            confirmButton = { TextButton(onClick = { selectat = null }) { Text("Inchide") } },
        )
    }
}

/** Dialogul din care se alege un candidat pentru grupa. */
@Composable
internal fun AlegeInGrupa(
    candidati: CandidatiDto?,
    onAlege: (Int) -> Unit,
    onRenunta: () -> Unit,
) {
    // There is no confirm button; picking a row only calls onAlege and does not hide the dialog,
    // so the caller decides when it closes.
    AlertDialog(
        onDismissRequest = onRenunta,
        title = {
            Text("Alege un candidat", fontWeight = FontWeight.SemiBold, fontSize = 16.sp)
        },
        text = {
            if (candidati == null) {
                // Null means the candidates are not loaded yet, unlike a loaded result with both
                // lists empty.
                Text("Se incarca...", color = textMuted)
            } else if (candidati.aiAntrenorilor.isEmpty() && candidati.altii.isEmpty()) {
                // Loaded, but both lists are empty: nobody is left to add.
                Text("Nu mai e nimeni de pus in grupa.", color = textMuted)
            } else {
                // Un singur scroll cu doua sectiuni.
                LazyColumn(modifier = Modifier.height(360.dp)) {
                    // A header is shown only for a non-empty section, so no header stands alone.
                    if (candidati.aiAntrenorilor.isNotEmpty()) {
                        item {
                            // Small, muted and semibold, so the headers stand apart from the
                            // person rows.
                            Text(
                                "Ai tai",
                                color = textMuted,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                    // aiAntrenorilor rows come first and altii rows after, in one scroll. A tap in
                    // either calls onAlege with that person's id, so the section only affects
                    // placement.
                    itemsIndexed(candidati.aiAntrenorilor) { _, p ->
                        RandCandidat(p, onClick = { onAlege(p.id) })
                    }
                    if (candidati.altii.isNotEmpty()) {
                        // Shown only when altii has entries; with aiAntrenorilor empty it heads
                        // the list, still with its top padding.
                        item {
                            // The top padding sets this header apart from the rows of the first
                            // section.
                            Text(
                                "Ceilalti",
                                color = textMuted,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.SemiBold,
                                modifier = Modifier.padding(top = 8.dp),
                            )
                        }
                    }
                    // altii rows follow under their own header.
                    itemsIndexed(candidati.altii) { _, p ->
                        RandCandidat(p, onClick = { onAlege(p.id) })
                    }
                }
            }
        },
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onRenunta) { Text("Renunta") }
        },
        containerColor = MaterialTheme.colorScheme.surface,
    )
}

/**
 * Shared row for suggestions and candidates; the caller decides what a tap does.
 */
@Composable
internal fun RandCandidat(p: ChipPersoanaDto, onClick: () -> Unit) {
    // The whole row is clickable; long names stay on one line and end in an ellipsis.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 0.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar is 36 dp here, smaller than the 56 dp chip in the details dialog.
        Chip(p, marime = 36.dp, inel = bgDark)
        // Start padding keeps the name 12 dp clear of the chip.
        Text(
            p.numeComplet,
            color = textLight,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge,
            modifier = Modifier.padding(start = 12.dp),
        )
    }
}
