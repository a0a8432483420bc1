/*
 * Shows a dialog where the trainer picks how many weeks of sessions to generate for a course. The
 * pick stays in local state and is reported only when the trainer confirms. The explanation text
 * names the course, its days and its start time. Confirm passes the count to onConfirm and does
 * not close the dialog itself, so the caller must remove it.
 */
package ro.caltalio.app.ui.cursuri.antrenor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ro.caltalio.app.data.remote.dto.CursAntrenorDto
import ro.caltalio.app.ui.components.ChipAlegere
import ro.caltalio.app.ui.theme.textMuted

/**
 * Dialog care generează ședințele unui curs pentru numărul ales de săptămâni de acum înainte.
 * Zilele care au deja antrenament rămân cum sunt.
 */
@Composable
internal fun GenereazaSedinte(dto: CursAntrenorDto, onConfirm: (Int) -> Unit, onDismiss: () -> Unit) {
    // Starts at 8, one of the chip values, so a chip is already selected when the dialog opens.
    // Because remember has no key, the choice resets each time the dialog re-enters composition.
    var saptamani by remember { mutableIntStateOf(8) }
    // onDismissRequest and the cancel button both call onDismiss, so a tap outside or a back press
    // has the same effect as Anulează. Only the confirm button sends saptamani.
    AlertDialog(onDismissRequest = onDismiss,
        title = { Text("Generează ședințele") },
        text = {
            Column {
                // The course fields are interpolated directly, e.g. "Pentru Grupa A (Lu, Mi,
                // 18:00), ...", so the trainer sees which course will be generated.
                Text("Pentru ${dto.nume} (${dto.zile}, ${dto.oraInceput}), pe cate saptamani de acum inainte? Zilele care au deja antrenament raman cum sunt.",
                    style = MaterialTheme.typography.bodyMedium, color = textMuted)
                Spacer(Modifier.height(14.dp))
                // FlowRow wraps the chips onto extra rows when the dialog is too narrow to fit all
                // four.
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Only these four counts can be picked, so onConfirm always receives 4, 8, 12
                    // or 26.
                    listOf(4, 8, 12, 26).forEach { n ->
                        ChipAlegere(text = "$n saptamani", ales = saptamani == n, onClick = { saptamani = n })
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = { onConfirm(saptamani) }) { Text("Generează") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Anulează") } },
    )
}
