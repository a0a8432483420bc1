/*
 * Shows a card whose switch turns automatic attendance on or off and asks for the location
 * permissions it needs. The switch mirrors activaFlow. Turning it on starts at once when
 * PermisiuniPrezenta.suficiente already holds. Otherwise it asks for fine and coarse location and,
 * if that is still not enough, explains in a dialog before asking for background location. Each
 * path ends either in porneste, which saves the flag and starts the scheduler, or in refuzata,
 * which shows an error line and a settings button. Turning it off clears the flag and cancels all
 * scheduled checks.
 */
package ro.caltalio.app.ui.profil

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import ro.caltalio.app.prezenta.PermisiuniPrezenta
import ro.caltalio.app.ui.profil.ComposableSingletonsPrezentaAutomataCard as Texte

/**
 * Comutatorul prezenței automate: pornit, cere locația (și „tot timpul") apoi pornește planificarea
 * verificărilor; oprit, anulează verificările programate.
 */
@Composable
fun PrezentaAutomataCard() {
    val context = LocalContext.current
    val container = (context.applicationContext as FmaApplication).container
    // Starts as false, so the switch reads off until the flow's first value arrives, even when the
    // saved state is on.
    val activa by container.prezentaSetari.activaFlow.collectAsState(initial = false)
    val scope = rememberCoroutineScope()
    // explicaFundal opens the background-location dialog and refuzata shows the denial line; both
    // last only while the card stays in composition.
    var explicaFundal by remember { mutableStateOf(false) }
    var refuzata by remember { mutableStateOf(false) }

    // Saves the flag before starting the scheduler, in one coroutine so that order holds; the
    // scope belongs to the card, so the work is cancelled if the card leaves composition.
    fun porneste() = scope.launch {
        container.prezentaSetari.seteazaActiva(true)
        container.prezentaScheduler.porneste()
    }

    // A background grant counts only if suficiente then passes as well; any other outcome shows
    // the denial line.
    val cereFundal = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { acordata ->
        if (acordata && PermisiuniPrezenta.suficiente(context)) porneste() else refuzata = true
    }
    val cereLocatia = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { rezultat ->
        when {
            // Nothing granted, e.g. fine=false and coarse=false, shows the denial line; an empty
            // result map also lands here, since none is true for no values.
            rezultat.values.none { it } -> refuzata = true
            // At least one grant and the check already passes: start without the extra dialog;
            // otherwise the dialog explains the background request first.
            PermisiuniPrezenta.suficiente(context) -> porneste()
            else -> explicaFundal = true
        }
    }

    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text("Prezenta automata", style = MaterialTheme.typography.titleMedium)
                    Text(
                        "Cand esti la sala in timpul antrenamentului, prezenta se confirma singura.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // Every toggle first hides the denial line, so an earlier refusal doesn't linger
                // over a new attempt.
                Switch(
                    checked = activa,
                    onCheckedChange = { pornit ->
                        refuzata = false
                        when {
                            // Off clears the flag, then cancels all scheduled checks; permissions
                            // already granted stay as they are.
                            !pornit -> scope.launch {
                                container.prezentaSetari.seteazaActiva(false)
                                container.prezentaScheduler.opresteTot()
                            }
                            PermisiuniPrezenta.suficiente(context) -> porneste()
                            else -> cereLocatia.launch(
                                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                            )
                        }
                    },
                )
            }
            if (refuzata) {
                Text(
                    "Fara locatie, prezenta nu se poate confirma automat.",
                    Modifier.padding(top = 8.dp),
                    color = MaterialTheme.colorScheme.error,
                )
                // Opens the system details page for this package; FLAG_ACTIVITY_NEW_TASK lets
                // startActivity run from a context that is not an activity.
                OutlinedButton(
                    onClick = {
                        context.startActivity(
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${context.packageName}"))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        )
                    },
                    content = Texte.openSettingsText,
                )
            }
        }
    }

    // Confirming closes the dialog and, only on API Q and later, launches the background request
    // whose result goes to cereFundal; the cancel button marks the attempt as refused, while
    // dismissing from outside just closes it.
    if (explicaFundal) {
        AlertDialog(
            onDismissRequest = { explicaFundal = false },
            title = Texte.locationAlwaysTitle,
            text = Texte.locationPermissionInfo,
            confirmButton = {
                TextButton(
                    onClick = {
                        explicaFundal = false
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) cereFundal.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    },
                    content = Texte.continueText,
                )
            },
            dismissButton = { TextButton(onClick = { explicaFundal = false; refuzata = true }, content = Texte.cancelText) },
        )
    }
}
