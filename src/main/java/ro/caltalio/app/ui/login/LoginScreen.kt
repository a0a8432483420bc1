/*
 * Renders the phone-and-password login form and passes every edit and action to a LoginViewModel
 * built from the container's authRepository. The screen holds no state of its own. Field values,
 * error, loading flag and the email-confirmation details all come from vm.uiState. Navigation goes
 * out through the callbacks: onLogin runs when succes turns true, and the two text buttons lead to
 * the forgotten-password and registration flows.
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.ConfirmareEmailCard
import ro.caltalio.app.ui.components.ErrorBanner

/**
 * Autentificarea cu telefon și parolă. [motivIesire] spune de ce s-a încheiat sesiunea
 * precedentă; un cont cu emailul neconfirmat primește cardul de confirmare.
 */
@Composable
fun LoginScreen(
    onLogin: () -> Unit,
    onRegister: () -> Unit,
    onUitatParola: () -> Unit,
    motivIesire: String? = null,
) {
    // The cast requires the application object to be FmaApplication; any other class throws
    // ClassCastException.
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    // remember keeps one factory per container. viewModel uses it only when no LoginViewModel
    // exists yet for this owner.
    val factory = remember(container) { SimpleViewModelFactory { LoginViewModel(container.authRepository) } }
    val vm: LoginViewModel = viewModel(factory = factory)
    // Delegation reads the latest emitted state, so each emission recomposes the form.
    val stare by vm.uiState.collectAsState()

    // Keyed on succes, so the effect restarts only when that value changes, and onLogin is not
    // called on every recomposition. If succes is already true when the screen enters composition,
    // onLogin is called at once.
    LaunchedEffect(stare.succes) {
        if (stare.succes) onLogin()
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
            text = "Autentificare",
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.padding(bottom = 16.dp),
        )
        // Shown above the form only when a reason for the previous session ending is passed in.
        motivIesire?.let { ErrorBanner(it, Modifier.padding(bottom = 16.dp)) }

        // ImeAction.Next sends keyboard focus on to the password field.
        OutlinedTextField(
            value = stare.telefon,
            onValueChange = vm::onTelefonChange,
            label = ComposableSingletonsLoginScreen.telefonLabel,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Next),
            modifier = Modifier.fillMaxWidth(),
        )
        // The Done key calls the same vm.login as the main button.
        OutlinedTextField(
            value = stare.parola,
            onValueChange = vm::onParolaChange,
            label = ComposableSingletonsLoginScreen.parolaLabel,
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { vm.login() }),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
        )

        // The login error and the unverified-email card can appear together. The card's resend
        // action goes to vm.retrimiteVerificare, and its progress and result come back as
        // seRetrimite and mesajRetrimitere.
        stare.eroare?.let { ErrorBanner(it, Modifier.padding(top = 12.dp)) }
        stare.mesajEmailNeverificat?.let { mesaj ->
            ConfirmareEmailCard(
                mesaj = mesaj,
                infoRetrimitere = stare.mesajRetrimitere,
                seRetrimite = stare.seRetrimite,
                onRetrimite = vm::retrimiteVerificare,
                modifier = Modifier.padding(top = 12.dp),
            )
        }

        // Disabled while seIncarca, so tapping again cannot start a second login from the button.
        Button(
            onClick = vm::login,
            enabled = !stare.seIncarca,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
        ) {
            // While loading, a spinner replaces the label inside the button.
            if (stare.seIncarca) CircularProgressIndicator(modifier = Modifier.padding(2.dp)) else Text("Intra in cont")
        }
        // These two buttons only navigate; neither one touches the view model.
        TextButton(onClick = onUitatParola, modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsLoginScreen.aiUitatParolaButtonText)
        TextButton(onClick = onRegister, modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsLoginScreen.nuAiContButtonText)
    }
}
