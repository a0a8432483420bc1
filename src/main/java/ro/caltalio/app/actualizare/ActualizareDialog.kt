/*
 * Shows the in-app update flow as a dialog that a tap outside cannot close, driven by the state
 * flow of ActualizareManager. VerificareActualizare collects that state, asks the manager to check
 * once on first composition, and calls dupaPermisiune on every resume, so returning from the
 * install-permission settings screen can carry the update on. Each state maps to one
 * DialogActualizare call whose buttons call back into the manager. When no activity handles an
 * intent, deschideInBrowser sends the version's url to a browser or does nothing.
 */
package ro.caltalio.app.actualizare

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect

/**
 * Verifica la prima compunere daca exista o versiune noua si, la fiecare revenire
 * in aplicatie, reia actualizarea dupa acordarea permisiunii de instalare.
 * Afiseaza dialogul potrivit starii curente a actualizarii.
 */
@Composable
fun VerificareActualizare(manager: ActualizareManager) {
    val context = LocalContext.current
    // Each new value emitted by the manager's stare triggers a recomposition, which picks the
    // dialog for that state.
    val stare by manager.stare.collectAsState()

    // Keyed on Unit, the check runs once when this composable enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { manager.verifica() }
    // Fires on every ON_RESUME, including coming back from the settings screen opened below.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { manager.dupaPermisiune() }

    // Binding the delegated stare to a local val lets the branches smart-cast etapa and read its
    // fields.
    when (val etapa = stare) {
        StareActualizare.Nimic -> Unit

        is StareActualizare.Disponibila -> DialogActualizare(
            titlu = "Versiune noua disponibila",
            text = "Versiunea ${etapa.versiune.versionName} e gata (ai ${context.packageManager.getPackageInfo(context.packageName, 0).versionName}). Se instaleaza din aplicatie, contul si setarile raman.",
            confirma = "Actualizeaza" to manager::actualizeaza,
            renunta = "Mai tarziu" to manager::maiTarziu,
        )

        is StareActualizare.NecesitaPermisiune -> {
            // Keyed on context and etapa, the lambda is rebuilt when a new state object arrives,
            // so the fallback url it captures stays current.
            val deschideSetarea = remember(context, etapa) {
                {
                    // The package: Uri opens the unknown-sources setting for this app rather than
                    // the general list.
                    val sursaAplicatie = Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:${context.packageName}"),
                    )
                    try {
                        context.startActivity(sursaAplicatie)
                    } catch (_: ActivityNotFoundException) {
                        // Devices without that settings screen get the download page instead.
                        deschideInBrowser(context, etapa.versiune.url)
                    }
                    Unit
                }
            }
            DialogActualizare(
                titlu = "Permite actualizarile",
                text = "O singura data, Android iti cere sa permiti aplicatiei sa-si instaleze actualizarile. " +
                    "In ecranul care se deschide activeaza „Permite din aceasta sursa”, apoi revino: " +
                    "actualizarea porneste singura.",
                confirma = "Deschide setarea" to deschideSetarea,
                renunta = "Mai tarziu" to manager::maiTarziu,
            )
        }

        is StareActualizare.SeDescarca -> DialogActualizare(
            titlu = "Se descarca ${etapa.versiune.versionName}",
            continut = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A local val allows the null checks to smart-cast. procent is a fraction:
                    // 0.425f becomes 42.5 and toInt gives 42%.
                    val progres = etapa.procent
                    Text(if (progres != null) "${(progres * 100f).toInt()}%" else "Se descarca…")
                    if (progres != null) {
                        LinearProgressIndicator(
                            progress = { progres },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 12.dp),
                        )
                    } else {
                        // With no progress value, the bar is indeterminate and the text shows a
                        // generic label.
                        LinearProgressIndicator(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 12.dp),
                        )
                    }
                }
            },
            renunta = "Anuleaza" to manager::maiTarziu,
        )

        is StareActualizare.SeInstaleaza -> DialogActualizare(
            titlu = "Se instaleaza ${etapa.versiune.versionName}",
            continut = {
                CircularProgressIndicator()
            },
            renunta = "Inchide" to manager::maiTarziu,
        )

        is StareActualizare.Eroare -> DialogActualizare(
            titlu = "Actualizarea nu a reusit",
            text = etapa.mesaj,
            confirma = "Mai incearca" to manager::actualizeaza,
            renunta = "Descarca de pe site" to remember(manager, context, etapa) {
                {
                    // Resets the manager's state before sending the user to the site.
                    manager.maiTarziu()
                    deschideInBrowser(context, etapa.versiune.url)
                }
            },
        )
    }
}

/**
 * Renders one AlertDialog. continut wins over text, and a missing text shows as an empty string. A
 * null confirma leaves the confirm slot empty. A null renunta passes a null dismissButton, so no
 * cancel button is drawn.
 */
@Composable
private fun DialogActualizare(
    titlu: String,
    text: String? = null,
    continut: (@Composable () -> Unit)? = null,
    confirma: Pair<String, () -> Unit>? = null,
    renunta: Pair<String, () -> Unit>? = null,
) {
    // Atingerea in afara dialogului nu il inchide.
    // Fara actiune de renuntare, butonul de renuntare lipseste.
    AlertDialog(
        onDismissRequest = {},
        icon = {},
        title = { Text(titlu) },
        text = {
            if (continut != null) continut() else Text(text.orEmpty())
        },
        confirmButton = {
            confirma?.let { (label, actiune) -> TextButton(onClick = actiune) { Text(label) } }
        },
        dismissButton = renunta?.let { r ->
            { TextButton(onClick = r.second) { Text(r.first) } }
        },
    )
}

/**
 * Hands the url to any app that handles ACTION_VIEW. The permission and error dialogs use it as
 * their fallback.
 */
private fun deschideInBrowser(context: Context, url: String) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (_: ActivityNotFoundException) {
        // Nici o aplicatie care sa deschida adresa: nimic de facut.
    }
}
