/*
 * Shows the account registration form and, once the view model reports an email awaiting
 * confirmation, swaps the form for a confirmation card. The screen gets RegisterViewModel from the
 * application's container and redraws from its uiState flow. Every field edit, club choice, submit
 * and resend goes straight to a view model method; the screen keeps no form state of its own. When
 * uiState.registered turns true, the screen calls the navigation callback it was given. The club
 * section appears only when the view model has loaded at least one club.
 */
package ro.caltalio.app.ui.register

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.ConfirmareEmailCard
import ro.caltalio.app.ui.components.ErrorBanner

/**
 * Ecran de înregistrare: datele contului plus alegerea clubului — se alege clubul existent
 * din listă sau se cere crearea unuia nou.
 *
 * Două faze, într-un singur ecran: mai întâi formularul de cont, apoi, când există un email de confirmat,
 * [ConfirmareEmailCard] — cererea de confirmare a emailului, cu opțiunea de retrimitere.
 */
@Composable
fun RegisterScreen(
    onInregistrareReusita: () -> Unit,
    onInapoiLaLogin: () -> Unit,
) {
    // The application context is cast to FmaApplication, so this screen only works when that class
    // is the app's Application.
    val context = LocalContext.current
    val container = (context.applicationContext as FmaApplication).container
    // Keying remember on container keeps the same factory across recompositions. A new factory is
    // built only if a different container instance appears.
    val factory = remember(container) {
        SimpleViewModelFactory {
            RegisterViewModel(container.authRepository, container.cluburiRepository)
        }
    }
    // viewModel returns the instance already held by the current ViewModelStoreOwner when there is
    // one. So the factory lambda runs only on first creation, and form state survives
    // recomposition and configuration changes.
    val model: RegisterViewModel = viewModel(factory = factory)
    // collectAsState starts from the flow's current value, and each new emission recomposes the
    // screen.
    val uiState by model.uiState.collectAsState()

    // The effect runs on entering composition and again each time registered changes. The check
    // inside means a change back to false does nothing, and only a true value calls
    // onInregistrareReusita.
    LaunchedEffect(uiState.registered) {
        if (uiState.registered) onInregistrareReusita()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Cont nou",
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.padding(bottom = 16.dp),
        )

        // The value is read into a local so the null check smart-casts it to a non-null String for
        // the card.
        val confirmare = uiState.emailUnverifiedMessage
        // Once emailUnverifiedMessage is set, the card replaces the whole form, so the account fields can
        // no longer be edited from this screen.
        if (confirmare != null) {
            // Emailul contului trebuie confirmat; cardul permite retrimiterea verificării.
            ConfirmareEmailCard(
                mesaj = confirmare,
                infoRetrimitere = uiState.resendMessage,
                seRetrimite = uiState.resending,
                onRetrimite = model::retrimiteVerificare,
            )
            // In the confirmation phase, this button calls the same back-to-login callback as "Am
            // deja cont" in the form phase.
            Button(
                onClick = onInapoiLaLogin,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
            ) {
                Text("Mergi la autentificare")
            }
        } else {
            // Each field shows the value from uiState and sends keystrokes to the view model. The
            // text changes on screen only after the view model emits a new state.
            OutlinedTextField(
                value = uiState.numeComplet,
                onValueChange = model::onNumeCompletChange,
                label = { Text("Nume complet") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = uiState.telefon,
                onValueChange = model::onTelefonChange,
                label = { Text("Telefon") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
            )
            OutlinedTextField(
                value = uiState.email,
                onValueChange = model::onEmailChange,
                label = { Text("Email") },
                supportingText = { Text("Vei primi un email de confirmare") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
            )
            // The 8-character minimum appears only in the label. This screen does not check it.
            OutlinedTextField(
                value = uiState.parola,
                onValueChange = model::onParolaChange,
                label = { Text("Parolă (min. 8 caractere)") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
            )
            // Only the typed text goes to onParolaConfirmareChange. Any comparison with parola
            // happens outside this screen.
            OutlinedTextField(
                value = uiState.parolaConfirmare,
                onValueChange = model::onParolaConfirmareChange,
                label = { Text("Confirmare parolă") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
            )

            // With an empty club list, the whole block is skipped, including the "new club" option
            // and its name field.
            if (uiState.cluburi.isNotEmpty()) {
                Text(
                    text = "Clubul tau",
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.padding(top = 16.dp),
                )
                Text(
                    text = "Intrarea in club o confirma administratorul lui; " +
                        "apoi iti alegi antrenorul. Pana atunci nu vezi programul.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(bottom = 4.dp),
                )
                // A listed club shows as selected only while vreauClubNou is false. For example,
                // with clubAles = 5 and vreauClubNou = true, no listed club is marked, even though
                // clubAles still holds 5.
                uiState.cluburi.forEach { club ->
                    OptiuneClub(
                        eticheta = club.nume,
                        selectat = !uiState.vreauClubNou && uiState.clubAles == club.id,
                        onAlege = { model.onClubAles(club.id) },
                    )
                }
                // This option's selected state depends only on vreauClubNou. As a result, at most
                // one radio in the group looks selected.
                OptiuneClub(
                    eticheta = "Vreau sa creez un club nou",
                    selectat = uiState.vreauClubNou,
                    onAlege = model::onVreauClubNou,
                )
                // The club name field shows only while the "new club" option is chosen. Choosing a
                // listed club hides the field again.
                if (uiState.vreauClubNou) {
                    OutlinedTextField(
                        value = uiState.numeClubNou,
                        onValueChange = model::onNumeClubNouChange,
                        label = { Text("Numele clubului nou") },
                        supportingText = { Text("Clubul nou trebuie aprobat") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }

            // The banner shows only when error is non-null, just above the submit button.
            uiState.error?.let { mesaj ->
                ErrorBanner(
                    mesaj = mesaj,
                    modifier = Modifier.padding(top = 12.dp),
                )
            }

            // Disabled while isLoading is true, so repeated taps can't start a second
            // registration before the first one finishes.
            Button(
                onClick = model::inregistreaza,
                enabled = !uiState.isLoading,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
            ) {
                // While loading, the spinner takes the place of the label inside the same button,
                // so the layout keeps its position.
                if (uiState.isLoading) {
                    CircularProgressIndicator(modifier = Modifier.padding(2.dp))
                } else {
                    Text("Creeaza cont")
                }
            }
            // This leaves the screen through onInapoiLaLogin without sending anything to the view
            // model.
            TextButton(
                onClick = onInapoiLaLogin,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text("Am deja cont")
            }
        }
    }
}

/**
 * Draws one radio choice as a full-width row with the label beside it. The parent decides whether
 * the row is selected, and each tap is passed back through onAlege. The row keeps no selection
 * state of its own.
 */
@Composable
private fun OptiuneClub(
    eticheta: String,
    selectat: Boolean,
    onAlege: () -> Unit,
) {
    // Making the whole row clickable lets a tap on the label select the option as well as a tap on
    // the radio.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onAlege),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The radio gets the same onAlege as the row, so both tap targets select the option in the
        // same way.
        RadioButton(selected = selectat, onClick = onAlege)
        Text(eticheta)
    }
}
