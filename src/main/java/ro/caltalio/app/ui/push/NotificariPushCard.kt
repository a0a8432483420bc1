/*
 * Compose UI that lets the user turn phone notifications on or off, through a settings card and a
 * one-time prompt dialog. Both use rememberPornestePush, which asks for the POST_NOTIFICATIONS
 * permission when needed, then saves the enabled flag and calls sincronizeaza, all through the
 * application container. The card shows the saved flag from pushSetari together with the live
 * permission state. The dialog decides once, when it enters composition, whether to show itself.
 */
package ro.caltalio.app.ui.push

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import ro.caltalio.app.FmaApplication

/**
 * Construieste actiunea care porneste notificarile: permisiunea (pe Android 13+), apoi
 * activarea in preferinte si sincronizarea tokenului. Folosita de NotificariPushCard si
 * de IntrebarePush.
 */
@Composable
private fun rememberPornestePush(laRefuz: () -> Unit): () -> Unit {
    val context = LocalContext.current
    val container = (context.applicationContext as FmaApplication).container
    val scope = rememberCoroutineScope()

    // Runs in the remembered scope, so sincronizeaza starts only after seteazaActiv has returned.
    fun porneste() {
        scope.launch {
            container.pushSetari.seteazaActiv(true)
            container.pushRegistrar.sincronizeaza()
        }
    }

    // rememberLauncherForActivityResult is composable, so the launcher has to be created here and
    // not inside the returned lambda. A refusal saves false before calling laRefuz, so the saved
    // flag matches the denied permission.
    val launch = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { acordata ->
        if (acordata) porneste() else {
            scope.launch { container.pushSetari.seteazaActiv(false) }
            laRefuz()
        }
    }

    // Asks for the permission only when it is missing and the API level is 33 or higher. On older
    // versions, or when it is already granted, notifications are enabled at once without a prompt.
    return {
        if (!container.pushRegistrar.permisiuneAcordata() && Build.VERSION.SDK_INT >= 33) {
            launch.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            porneste()
        }
    }
}

/** Card care activeaza/dezactiveaza notificarile pe telefon. */
@Composable
fun NotificariPushCard(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val container = (context.applicationContext as FmaApplication).container
    val scope = rememberCoroutineScope()
    // Starts as false until the flow emits, so on first composition the switch briefly shows off.
    val activ by container.pushSetari.activFlow.collectAsState(false)
    var eroare by remember { mutableStateOf<String?>(null) }
    // The refusal callback only sets the error text shown under the row.
    val porneste = rememberPornestePush { eroare = "Notificarile sunt blocate pentru aplicatie. Le poti permite din setarile telefonului." }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Column(Modifier.weight(1f).padding(end = 12.dp)) {
                Text("Notificari pe telefon", style = MaterialTheme.typography.titleMedium)
                Text(
                    "Anunturi, raspunsuri la cereri si remindere inainte de antrenamente.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Checked needs both the saved flag and the current permission. If the permission is
            // revoked in system settings, the switch shows off even though the flag is still true.
            // Each toggle clears the old error first, and an unavailable registrar blocks turning
            // it on and off alike.
            Switch(
                checked = activ && container.pushRegistrar.permisiuneAcordata(),
                onCheckedChange = { on ->
                    eroare = null
                    if (!container.pushRegistrar.disponibil()) {
                        eroare = "Notificarile nu sunt inca active in aceasta versiune a aplicatiei."
                    } else if (on) {
                        porneste()
                    } else {
                        // Saves false before calling scoate, both in the same coroutine.
                        scope.launch {
                            container.pushSetari.seteazaActiv(false)
                            container.pushRegistrar.scoate()
                        }
                    }
                },
            )
        }
        // The message stays visible until the next toggle clears it.
        eroare?.let {
            Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * Dialog care ofera activarea notificarilor. Apare doar daca push-ul e disponibil,
 * exista un token curent si utilizatorul nu a fost deja intrebat.
 */
@Composable
fun IntrebarePush() {
    val context = LocalContext.current
    val container = (context.applicationContext as FmaApplication).container
    val scope = rememberCoroutineScope()
    var arataDialog by remember { mutableStateOf(false) }
    val porneste = rememberPornestePush { }

    // Keyed on Unit, so the check runs once each time the dialog enters composition and not on
    // later recompositions.
    LaunchedEffect(Unit) {
        if (!container.pushRegistrar.disponibil() || container.tokenManager.tokenCurent == null) {
            arataDialog = false
            return@LaunchedEffect
        }
        arataDialog = !container.pushSetari.intrebat()
    }

    if (arataDialog) {
        // An empty onDismissRequest keeps back presses and outside taps from closing the dialog.
        // Both buttons hide it before acting. Confirming passes an empty refusal callback, so a
        // denied permission shows no message here.
        AlertDialog(
            onDismissRequest = { /* se inchide doar din butoane */ },
            confirmButton = {
                TextButton(onClick = { arataDialog = false; porneste() }) {
                    Text("Activeaza")
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    arataDialog = false
                    scope.launch { container.pushSetari.seteazaActiv(false) }
                }) {
                    Text("Nu acum")
                }
            },
            title = { Text("Vrei notificari pe telefon?") },
            text = {
                Text("Te anuntam cand are raspuns o cerere, cand apare un anunt nou si inainte de antrenamente.")
            },
        )
    }
}
