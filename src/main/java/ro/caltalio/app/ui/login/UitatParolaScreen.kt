/*
 * Shows the password-reset request screen, switching between an email form and a confirmation card
 * depending on whether the state carries a sent-to address. UitatParolaScreen pulls the auth
 * repository from the application container, obtains the ViewModel through a factory and collects
 * its state. It passes the state plus the ViewModel's method references down to
 * UitatParolaContinut, which only draws and forwards events. The ViewModel owns the flow of data:
 * typing goes through onEmailChange, sending through trimite or trimiteDinNou, and the resulting
 * state comes back to be drawn.
 */
package ro.caltalio.app.ui.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.ErrorBanner

/**
 * Ecranul „Am uitat parola” din Login.
 *
 * Arată fie formularul cu câmpul de email, fie confirmarea că linkul a fost trimis.
 *
 * Cuprins:
 *  1. UitatParolaScreen (stateful) — creează ViewModel-ul, colectează [uiState]
 *  2. UitatParolaContinut (stateless) — formularul sau linkul trimis
 *  3. LinkTrimis — confirmarea trimiterii
 */

// ─────────────────────────────────────────────────────────────────────────────
// 1. UitatParolaScreen
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun UitatParolaScreen(onInapoi: () -> Unit) {
    // ViewModel-ul primește repository-ul din containerul aplicației.
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    // The factory lambda is remembered per container, and viewModel uses it only when no
    // UitatParolaViewModel exists yet for this owner.
    val factory = SimpleViewModelFactory(remember(container) {
        { UitatParolaViewModel(container.authRepository) }
    })
    // viewModel returns the existing instance for the current ViewModelStoreOwner when there is
    // one, so the typed email and sending state survive recomposition and configuration changes.
    val vm: UitatParolaViewModel = viewModel(factory = factory)
    // Each new state value triggers recomposition of UitatParolaContinut, which is the only path
    // by which the screen changes.
    val uiState by vm.uiState.collectAsState()

    // UitatParolaContinut takes no ViewModel, so it can be previewed or tested with a hand-built
    // UitatParolaUiState and no-op lambdas.
    UitatParolaContinut(
        stare = uiState,
        onEmailChange = vm::onEmailChange,
        onTrimite = vm::trimite,
        onTrimiteDinNou = vm::trimiteDinNou,
        onInapoi = onInapoi
    )
}

// ─────────────────────────────────────────────────────────────────────────────
// 2. UitatParolaContinut  (stateless)
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun UitatParolaContinut(
    stare: UitatParolaUiState,
    onEmailChange: (String) -> Unit,
    onTrimite: () -> Unit,
    onTrimiteDinNou: () -> Unit,
    onInapoi: () -> Unit
) {
    // Vertical scrolling keeps the form reachable when the keyboard or a small screen leaves less
    // height than the content needs.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // Titlul e același în ambele stări — doar îndrumarea de dedesubt se schimbă.
        Text(
            text = "Am uitat parola",
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.primary
        )

        // Copying trimisPe into a local val lets the null check smart-cast it to String for
        // LinkTrimis.
        val trimisPe = stare.trimisPe
        // A non-null trimisPe selects the confirmation view; a null one selects the email form
        // below.
        if (trimisPe != null) {
            LinkTrimis(
                email = trimisPe,
                modifier = Modifier.padding(top = 16.dp)
            )
            // The primary action after sending reuses onInapoi, taking the user back to login to
            // sign in with the new password.
            Button(
                onClick = onInapoi,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp)
            ) {
                Text("Am primit mailul. Intră în cont")
            }
            // Resending calls onTrimiteDinNou rather than onTrimite, leaving the ViewModel to
            // decide how a repeat request is handled.
            TextButton(
                onClick = onTrimiteDinNou,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Nu l-am primit. Retrimite linkul")
            }
            // Column is an inline function, so this return leaves UitatParolaContinut itself and
            // none of the form below is emitted in the confirmation state.
            return
        }

        Text(
            text = "Scrie adresa de email a contului. Iti trimitem un link cu care iti alegi o parola noua.",
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(top = 4.dp, bottom = 24.dp)
        )

        // The Send IME action calls onTrimite directly, so the keyboard can submit the form
        // without the button.
        OutlinedTextField(
            value = stare.email,
            onValueChange = onEmailChange,
            label = { Text("Email") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Send
            ),
            keyboardActions = KeyboardActions(onSend = { onTrimite() })
        )

        // The banner appears between the field and the button only while eroare is non-null, and
        // disappears once the state clears it.
        stare.eroare?.let { eroare ->
            ErrorBanner(eroare, Modifier.padding(top = 12.dp))
        }

        // Disabling the button while seTrimite is true stops repeated taps on it from sending
        // again during a request.
        Button(
            onClick = onTrimite,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            enabled = !stare.seTrimite
        ) {
            // While sending, the spinner replaces the label so the button keeps its place in the
            // layout.
            if (stare.seTrimite) {
                CircularProgressIndicator(
                    modifier = Modifier.padding(2.dp)
                )
            } else {
                Text("Trimite linkul")
            }
        }

        // This hint and the back link below show only in the form state, since the confirmation
        // branch returns before them.
        Text(
            text = "Nu ai email in cont? Cere ajutor clubului.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
        )
        TextButton(
            onClick = onInapoi,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Înapoi la autentificare")
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// 3. LinkTrimis — confirmarea trimiterii
// ─────────────────────────────────────────────────────────────────────────────

@Composable
private fun LinkTrimis(email: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so padding passed in, such as the top 16.dp, sits outside
    // the card's full-width sizing.
    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.secondaryContainer
        )
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("Verifica-ti emailul", style = MaterialTheme.typography.titleMedium)
            // The annotated string lets just the email part be styled differently inside one
            // paragraph.
            Text(
                text = buildAnnotatedString {
                    append("Daca exista un cont cu adresa ")
                    // The address is shown in semi-bold so the user can check it against what they
                    // typed before looking for the mail.
                    withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) { append(email) }
                    append(", ti-am trimis acolo un link de resetare a parolei, valabil o ora.")
                },
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(top = 6.dp)
            )
            Text(
                "Deschide-l, alege parola noua, apoi intoarce-te aici si autentifica-te cu ea.",
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(top = 6.dp)
            )
            Text(
                "Nu-l gasesti? Uita-te si in Spam sau Promotii.",
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = 6.dp)
            )
        }
    }
}
