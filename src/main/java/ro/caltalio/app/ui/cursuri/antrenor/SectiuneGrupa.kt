/*
 * Shows a coach one group's section. It lists pending join requests with refuse and accept
 * buttons, the current students with a remove icon that opens a confirmation dialog, and recent
 * attendees offered as suggestions to add. Every action leaves through the ActiuniGrupa callbacks,
 * onAlege or onDeschideCursant. The composable itself keeps only the two dialog flags. The caller
 * owns inProcesare: while an id is in it, the buttons for that person are disabled, and the value
 * -1 stands for the bulk suggestion action. The dialogs come after the list, so they are composed
 * on top of whatever rows are showing.
 */
package ro.caltalio.app.ui.cursuri.antrenor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ro.caltalio.app.data.remote.dto.ChipPersoanaDto
import ro.caltalio.app.data.remote.dto.GrupaCursDto
import ro.caltalio.app.ui.dashboard.Chip
import ro.caltalio.app.ui.dashboard.EtichetaSectiune
import ro.caltalio.app.ui.dashboard.Separator
import ro.caltalio.app.ui.theme.bgDark
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.goldSoft
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

// Sectiunea cu cererile, cursantii si sugestiile unei grupe.
@Composable
internal fun SectiuneGrupa(
    dto: GrupaCursDto,
    inProcesare: Set<Int>,
    grupa: ActiuniGrupa,
    onDeschideCursant: (Int) -> Unit,
    onAlege: () -> Unit
) {
    // Holds the student awaiting removal; null means no dialog. Plain remember does not survive
    // recreation, so an open dialog closes on rotation.
    var aExclude by remember { mutableStateOf<ChipPersoanaDto?>(null) }
    // True while the bulk-suggestion dialog is open. It is only set when there are two or more
    // suggestions. Like aExclude, it is lost on recreation.
    var confirmaQuasi by remember { mutableStateOf(false) }

    // A null count hides the badge when the group has no students.
    EtichetaSectiune(
        text = "Cursantii grupei",
        numar = dto.cursanti.size.takeIf { it > 0 },
        actiune = "Adauga",
        onActiune = onAlege
    )
    // This hint is always shown, even when the group has no students and no requests.
    Text(
        "Vin la fiecare antrenament, fara sa rezerve; cine nu poate apasa „Nu vin”.",
        style = MaterialTheme.typography.bodySmall,
        color = textMuted,
        modifier = Modifier.padding(top = 2.dp, bottom = 4.dp)
    )

    // Cererile in asteptare apar primele, fiecare cu butoane de raspuns
    dto.cereri.forEach { c ->
        val ocupat = c.id in inProcesare
        // Both answer buttons stay disabled while this request's id is in inProcesare, so one
        // request cannot be answered twice.
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            // Same size and background as the student rows below, so both lists line up.
            Chip(c, 42.dp, bgDark)
            // weight(1f) lets the name column take whatever width the two buttons leave. A long
            // name is cut to one line with an ellipsis instead of pushing the buttons off screen.
            Column(modifier = Modifier.weight(1f).padding(horizontal = 14.dp)) {
                Text(c.numeComplet, style = MaterialTheme.typography.bodyLarge, color = textLight, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text("cere sa intre in grupa", style = MaterialTheme.typography.bodySmall, color = goldSoft)
            }
            // onDecide gets false for refusing and true for accepting the request.
            TextButton(onClick = { grupa.onDecide(c.id, false) }, enabled = !ocupat) { Text("Respinge") }
            // Both buttons read the same ocupat flag, so they enable and disable together.
            TextButton(onClick = { grupa.onDecide(c.id, true) }, enabled = !ocupat) { Text("Primeste") }
        }
    }

    // The empty message shows only when both lists are empty. Pending requests alone are enough to
    // hide it.
    if (dto.cursanti.isEmpty() && dto.cereri.isEmpty()) {
        // Padding only on top, because the label and hint above already give the spacing.
        Text("Grupa nu are inca cursanti.", style = MaterialTheme.typography.bodyMedium, color = textMuted, modifier = Modifier.padding(top = 4.dp))
    }
    // A separator goes before every student except the first. The first gets one too when pending
    // requests are listed above it.
    dto.cursanti.forEachIndexed { index, c ->
        if (index > 0 || dto.cereri.isNotEmpty()) Separator(deLa = 56.dp)
        // clickable comes before padding, so the padded area also opens the student.
        Row(modifier = Modifier.fillMaxWidth().clickable { onDeschideCursant(c.id) }.padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            // Chip and the weighted name below mirror the request row, so the avatars and names
            // align across both lists.
            Chip(c, 42.dp, bgDark)
            Text(c.numeComplet, style = MaterialTheme.typography.bodyLarge, color = textLight, modifier = Modifier.weight(1f).padding(horizontal = 14.dp), maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The close icon only marks the student for the confirmation dialog. Removal happens
            // after confirmation and is blocked while the id is being processed.
            IconButton(onClick = { aExclude = c }, enabled = c.id !in inProcesare) {
                // The name in the content description lets accessibility services tell the remove
                // buttons apart.
                Icon(Icons.Rounded.Close, contentDescription = "Scoate pe ${c.numeComplet} din grupa", tint = textMuted)
            }
        }
    }

    // Cei veniti recent pot fi pusi in grupa; pentru mai multi se cere confirmare.
    if (dto.sugestii.isNotEmpty()) {
        // The top padding separates the suggestion block from the last student row or the empty
        // message.
        Column(modifier = Modifier.padding(top = 10.dp)) {
            // Names are joined with commas, for example suggestions Ana and Ion give "Au venit
            // recent la grupa: Ana, Ion.".
            Text(
                "Au venit recent la grupa: ${dto.sugestii.joinToString(", ") { it.numeComplet }}.",
                style = MaterialTheme.typography.bodySmall,
                color = textMuted
            )
            // A single suggestion is confirmed at once. With two or more, the confirmation dialog
            // opens instead. While -1 is in inProcesare the button stays disabled. -1 is the only
            // key here that is not a person's id.
            TextButton(
                onClick = { if (dto.sugestii.size == 1) grupa.onAdaugaSugestii() else confirmaQuasi = true },
                enabled = -1 !in inProcesare
            ) {
                // The label follows the same size check as the click handler, for example three
                // suggestions read "Pune-i pe toti in grupa (3)".
                Text(
                    if (dto.sugestii.size == 1) "Pune-l in grupa" else "Pune-i pe toti in grupa (${dto.sugestii.size})",
                    color = gold
                )
            }
        }
    }

    // The title reads the names from the current dto on each recomposition, so if the suggestion
    // list changes while the dialog is open, the title follows it. Dismissing, by tapping outside
    // or with the dismiss button, only clears the flag and adds nobody.
    if (confirmaQuasi) {
        // The title uses a non-breaking space so "pe" stays on the same line as the first name.
        // Confirming closes the dialog before calling onConfirmaSugestii.
        AlertDialog(
            onDismissRequest = { confirmaQuasi = false },
            title = { Text("Pui in grupa pe\u00A0${dto.sugestii.joinToString(", ") { it.numeComplet }}?", color = textLight) },
            text = {
                Text(
                    "Nu mai vin la acest curs. Nu vor mai fi incluse tacit, ci vor vedea grupa ca pe oricare alta si trebuie sa apese singuri „Vreau sa intru in grupa”.",
                    color = textMuted
                )
            },
            confirmButton = {
                TextButton(onClick = { confirmaQuasi = false; grupa.onAdaugaSugestii() }) {
                    // The confirm button does not check inProcesare. The button that opened this
                    // dialog was already disabled while -1 was in the set.
                    Text("Da, includ in grupa")
                }
            },
            dismissButton = {
                TextButton(onClick = { confirmaQuasi = false }) { Text("Nu, tin o evidenta separata") }
            },
            containerColor = MaterialTheme.colorScheme.surface
        )
    }

    // The student captured when the icon was tapped stays in the dialog even if the list
    // recomposes. Confirming passes that student's id to onScoate and then clears aExclude.
    // Dismissing clears it without calling anything.
    aExclude?.let { cursant ->
        AlertDialog(
            onDismissRequest = { aExclude = null },
            title = { Text("Scoti pe ${cursant.numeComplet} din grupa?", color = textLight) },
            text = { Text("Cursantul iese din grupa. Cine a avut prezenta deja ramane la dosar.", color = textMuted) },
            confirmButton = {
                TextButton(onClick = { grupa.onScoate(cursant.id); aExclude = null }) { Text("Scoate") }
            },
            dismissButton = { TextButton(onClick = { aExclude = null }) { Text("Renunta") } },
            containerColor = MaterialTheme.colorScheme.surface
        )
    }
}
