/*
 * Lets the user act on one session. SectiuneSedinta shows the note, an optional message and a row
 * of action buttons, and reports the pressed action through onActiune. FereastraActiune receives
 * the chosen ActiuneSesiune from its caller and opens the matching dialog. Every dialog calls
 * onInchide on confirm or dismiss, so the caller can clear its choice. Confirmed values go to the
 * matching callback in ActiuniFisa.
 */
package ro.caltalio.app.ui.prezenta

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import ro.caltalio.app.data.remote.dto.FisaPrezentaResponse
import ro.caltalio.app.ui.components.BandaZile
import ro.caltalio.app.ui.components.DialogMotiv
import ro.caltalio.app.ui.components.OraCuPasi
import ro.caltalio.app.ui.sedinteprivate.antrenor.oraMutata
import ro.caltalio.app.ui.prezenta.ComposableSingletonsSesiuneActiuni as Texte

/** Acțiunile asupra sesiunii: mutare, înlocuitor, notă, anulare sau reactivare, după starea ei. */
@Composable
internal fun SectiuneSedinta(
    fisa: FisaPrezentaResponse,
    seModifica: Boolean,
    mesaj: String?,
    onActiune: (ActiuneSesiune) -> Unit,
) {
    Column {
        Text("Antrenamentul", style = MaterialTheme.typography.titleMedium)
        mesaj?.let { Text(it, Modifier.padding(top = 6.dp), color = MaterialTheme.colorScheme.primary) }
        fisa.sesiune.note?.let { Text("Nota: $it", Modifier.padding(top = 6.dp), style = MaterialTheme.typography.bodyMedium) }
        // A cancelled session offers only reactivation. Any other status gets move, substitute,
        // note and cancel.
        val actiuni = if (fisa.sesiune.status == "anulata") listOf(ActiuneSesiune.REACTIVEAZA to "Reactiveaza")
        else listOf(
            ActiuneSesiune.MUTA to "Muta",
            ActiuneSesiune.INLOCUITOR to "Inlocuitor",
            ActiuneSesiune.NOTA to "Nota",
            ActiuneSesiune.ANULEAZA to "Anuleaza",
        )
        Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Every button is disabled while seModifica, so no second action can start while a
            // change is running.
            actiuni.forEach { (actiune, eticheta) ->
                OutlinedButton(onClick = { onActiune(actiune) }, enabled = !seModifica) { Text(eticheta) }
            }
        }
    }
}

/** Fereastra acțiunii alese; null nu arată nimic. */
@Composable
internal fun FereastraActiune(
    actiune: ActiuneSesiune?,
    fisa: FisaPrezentaResponse,
    azi: LocalDate,
    actiuni: ActiuniFisa,
    onInchide: () -> Unit,
) {
    val sesiune = fisa.sesiune
    when (actiune) {
        // Nothing is drawn for null, so the caller closes whichever dialog is open by clearing its
        // action.
        null -> Unit
        ActiuneSesiune.MUTA -> {
            // LocalTime.parse expects ISO time text such as "18:00" and throws if it gets anything
            // else.
            val inceputVechi = LocalTime.parse(sesiune.oraInceput)
            // The length comes from the stored end time, e.g. 18:00 to 19:30 gives 90 minutes.
            // With no end time it defaults to 90 minutes. The new end is always the new start plus
            // this length.
            val durata = sesiune.oraSfarsit?.let { Duration.between(inceputVechi, LocalTime.parse(it)) } ?: Duration.ofMinutes(90)
            // A date that fails to parse falls back to azi. This state lives only while this
            // branch is composed, so reopening the dialog starts again from the session's own
            // values.
            var zi by remember { mutableStateOf(runCatching { LocalDate.parse(sesiune.data) }.getOrDefault(azi)) }
            var inceput by remember { mutableStateOf(inceputVechi) }
            // On confirm, the chosen day, the new start and the computed end go to onMuta, and
            // only then does the dialog close.
            AlertDialog(
                onDismissRequest = onInchide,
                title = { Text("Muta antrenamentul") },
                text = {
                    Column {
                        BandaZile(azi = azi, aleasa = zi, onAlege = { zi = it })
                        // Step buttons move the start through oraMutata, which is given the length
                        // in minutes. The end shown always follows the start plus that length.
                        OraCuPasi(
                            inceput = inceput,
                            sfarsit = inceput.plus(durata),
                            onMuta = { pas -> inceput = oraMutata(inceput, pas, durata.toMinutes().toInt()) },
                            onAlege = { inceput = it },
                            modifier = Modifier.padding(top = 12.dp),
                        )
                    }
                },
                confirmButton = { TextButton(onClick = { actiuni.onMuta(zi, inceput, inceput.plus(durata)); onInchide() }) { Text("Muta") } },
                dismissButton = { TextButton(onClick = onInchide, content = Texte.renuntaText) },
            )
        }
        ActiuneSesiune.INLOCUITOR -> {
            // A missing actiuni block gives an empty list, which leaves only the group trainer
            // option.
            val inlocuitori = fisa.actiuni?.inlocuitori.orEmpty()
            // null stands for the group trainer. Confirming without a choice passes null to
            // onInlocuitor.
            var ales by remember { mutableStateOf<Int?>(null) }
            AlertDialog(
                onDismissRequest = onInchide,
                title = Texte.inlocuitorTitle,
                text = {
                    Column {
                        Row(Modifier.clickable { ales = null }, verticalAlignment = Alignment.CenterVertically) {
                            RadioButton(selected = ales == null, onClick = { ales = null })
                            Text("Antrenorul grupei")
                        }
                        inlocuitori.forEach { p ->
                            Row(Modifier.clickable { ales = p.id }, verticalAlignment = Alignment.CenterVertically) {
                                RadioButton(selected = ales == p.id, onClick = { ales = p.id })
                                Text(p.numeComplet)
                            }
                        }
                    }
                },
                confirmButton = { TextButton(onClick = { actiuni.onInlocuitor(ales); onInchide() }, content = Texte.alegeText) },
                dismissButton = { TextButton(onClick = onInchide, content = Texte.renuntaInlocuitorText) },
            )
        }
        ActiuneSesiune.NOTA -> {
            // Starts from the existing note. Every edit is cut to 500 characters, so pasting
            // longer text keeps only its first 500.
            var nota by remember { mutableStateOf(sesiune.note.orEmpty()) }
            AlertDialog(
                onDismissRequest = onInchide,
                title = Texte.notaTitle,
                text = { OutlinedTextField(nota, { nota = it.take(500) }, label = { Text("Textul notei") }, minLines = 2) },
                confirmButton = { TextButton(onClick = { actiuni.onNota(nota); onInchide() }, content = Texte.salveazaText) },
                dismissButton = { TextButton(onClick = onInchide, content = Texte.renuntaNotaText) },
            )
        }
        // Whatever DialogMotiv hands to onConfirma goes straight to onAnuleaza, and then the
        // dialog closes.
        ActiuneSesiune.ANULEAZA -> DialogMotiv(
            titlu = "Anulezi antrenamentul?",
            explicatie = "Cei inscrisi afla ca antrenamentul nu mai are loc.",
            confirmare = "Anuleaza",
            onConfirma = { actiuni.onAnuleaza(it); onInchide() },
            onRenunta = onInchide,
            etichetaMotiv = "Motiv (optional, il vad cursantii)",
        )
        // Reactivation asks for no input: confirming calls onReactiveaza and then closes the
        // dialog.
        ActiuneSesiune.REACTIVEAZA -> AlertDialog(
            onDismissRequest = onInchide,
            title = Texte.reactivareTitle,
            confirmButton = { TextButton(onClick = { actiuni.onReactiveaza(); onInchide() }, content = Texte.reactiveazaText) },
            dismissButton = { TextButton(onClick = onInchide, content = Texte.renuntaText) },
        )
    }
}
