/*
 * Renders the profile tab as one vertically scrolling column whose content comes from
 * ProfilViewModel's uiState: a photo header, account menu rows, a personal data form, the
 * attendance and push cards, a password change form and logout. The view model is built from the
 * application container's repositories, and each new state it emits recomposes the screen. Text
 * edits go to the view model's change handlers, and buttons start save, password change, photo
 * upload or delete, and logout. Navigation is left to the caller's callbacks. Role flags in the
 * state decide whether the administration and coach sections appear.
 */
package ro.caltalio.app.ui.profil

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.outlined.TrendingUp
import androidx.compose.material.icons.outlined.AdminPanelSettings
import androidx.compose.material.icons.outlined.Apartment
import androidx.compose.material.icons.outlined.Flag
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.outlined.People
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.SelfImprovement
import androidx.compose.material.icons.outlined.Sell
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.collectAsState
import androidx.compose.foundation.BorderStroke
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.components.AvatarPersoana
import ro.caltalio.app.ui.components.TitluEcran
import ro.caltalio.app.ui.dashboard.EtichetaSectiune
import ro.caltalio.app.ui.dashboard.RandActiune
import ro.caltalio.app.ui.dashboard.Separator
import ro.caltalio.app.ui.dashboard.margine
import ro.caltalio.app.ui.dashboard.spatiuSectiuni
import ro.caltalio.app.ui.push.NotificariPushCard
import ro.caltalio.app.ui.theme.bgDark
import ro.caltalio.app.ui.theme.danger
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.success
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

/**
 * Ecranul tab-ului Profil: antet cu poza, meniul contului, datele personale,
 * setarile si schimbarea parolei, toate intr-o coloana derulabila.
 */
@Composable
fun ProfilScreen(
    onVeziCluburi: () -> Unit,
    onVeziProgres: () -> Unit,
    onVeziCotizatii: () -> Unit,
    onVeziEvenimente: () -> Unit,
    onDelogare: () -> Unit,
    onVeziSedintePrivate: () -> Unit = {},
    onVeziAdministrare: () -> Unit = {},
    /** Destinatiile din sectiunea "Activitatea mea", pentru antrenori. */
    activitate: ActivitateaMea = ActivitateaMea(),
) {
    // The application context must be an FmaApplication, because the cast below throws
    // ClassCastException otherwise; the container supplies the repositories and the shared badge
    // state.
    val context = LocalContext.current
    val container = (context.applicationContext as FmaApplication).container

    // The factory lambda runs only when no ProfilViewModel exists yet in the current
    // ViewModelStore, so later recompositions reuse the same instance and its state.
    val viewModel: ProfilViewModel = viewModel(
        factory = SimpleViewModelFactory {
            ProfilViewModel(container.profilRepository, container.authRepository)
        },
    )
    // Delegated collection: every new uiState value recomposes the screen, including the loading
    // switch below.
    val state by viewModel.uiState.collectAsState()

    // Poza de profil din galerie: octetii se citesc prin ContentResolver.
    val pickerGalerie = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent(),
    ) { uri ->
        if (uri != null) {
            // A cancelled pick gives a null uri and does nothing. Any exception while opening or
            // reading becomes null here, and use closes the stream. The whole image is read into
            // memory as one array.
            val octeti = runCatching {
                context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            }.getOrNull()
            // A null result (stream could not be opened or read) and a zero-byte file both go to
            // the same read-error path. The MIME type from getType may be null and is passed on
            // unchanged.
            if (octeti != null && octeti.isNotEmpty()) {
                viewModel.incarcaPoza(octeti, context.contentResolver.getType(uri))
            } else {
                viewModel.eroareLaCitireaPozei()
            }
        }
    }

    // While loading, the spinner replaces the whole screen and nothing below is composed; the
    // gallery launcher is already registered above this return.
    if (state.isLoading) {
        FullScreenLoading()
        return
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = margine)
            .padding(top = 24.dp, bottom = 28.dp),
    ) {
        // === Antet ===========================================
        TitluEcran("Profilul meu")
        // The avatar box is 96dp with 5dp inner padding, so 96 - 2*5 = 86dp is left for the photo,
        // which matches the marime given to AvatarPersoana; the 1.5dp gold ring is drawn on the
        // outer edge before the padding.
        Spacer(Modifier.height(20.dp))

        Row(verticalAlignment = Alignment.CenterVertically) {
            // Inel auriu de 1,5dp, cu un spatiu intre inel si fotografie.
            Box(
                modifier = Modifier
                    .size(96.dp)
                    .border(1.5.dp, gold.copy(alpha = 0.7f), CircleShape)
                    .padding(5.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // With no pozaUrl, AvatarPersoana receives the full name and a headline text
                // style, so it can draw a text placeholder in place of the photo.
                AvatarPersoana(
                    nume = state.numeComplet,
                    pozaUrl = state.pozaUrl,
                    marime = 86.dp,
                    stilText = MaterialTheme.typography.headlineMedium,
                )
            }
            Spacer(Modifier.width(18.dp))
            // The weight takes the width left after the 96dp avatar and the 18dp spacer, so long
            // names wrap inside this column instead of pushing the row wider.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    state.numeComplet,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.SemiBold,
                    color = textLight,
                )
                // Primul grad, ca "Nume · Stil", cand exista.
                state.grade.firstOrNull()?.let { grad ->
                    Text(
                        text = listOfNotNull(grad.nume, grad.stil).joinToString(" · "),
                        style = MaterialTheme.typography.bodySmall,
                        color = textMuted,
                        modifier = Modifier.padding(top = 2.dp),
                    )
                }

                // Actiunile pentru poza, sub nume.
                Row(
                    modifier = Modifier.padding(top = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Button(
                        onClick = { pickerGalerie.launch("image/*") },
                        enabled = !state.isUploadingPhoto,
                        shape = RoundedCornerShape(50),
                        colors = ButtonDefaults.buttonColors(containerColor = gold, contentColor = bgDark),
                        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp),
                    ) {
                        Icon(Icons.Outlined.PhotoCamera, null, Modifier.size(16.dp))
                        Spacer(Modifier.width(6.dp))
                        // The label depends on areAvatar: with an existing photo the action reads
                        // as a replacement.
                        Text(
                            if (state.areAvatar) "Schimba" else "Incarca o poza",
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                    // Delete appears only when a photo exists, and it is also disabled during an
                    // upload, so delete and upload do not overlap.
                    if (state.areAvatar) {
                        OutlinedButton(
                            onClick = { viewModel.stergePoza() },
                            enabled = !state.isUploadingPhoto,
                            shape = RoundedCornerShape(50),
                            border = BorderStroke(1.dp, danger.copy(alpha = 0.6f)),
                            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp),
                        ) {
                            Text("Sterge", color = danger, style = MaterialTheme.typography.labelLarge)
                        }
                    }
                }
            }
        }
        // Photo errors get their own banner under the header, separate from the general error
        // shown after the menu.
        state.pozaError?.let { ErrorBanner(it, Modifier.padding(top = 12.dp)) }

        Spacer(Modifier.height(spatiuSectiuni))

        // === "Contul meu" — rindurile-meniu ======================================
        EtichetaSectiune("Contul meu")

        // The progress row is shown to every user; the rows below depend on state flags.
        RandMeniu("Progresul meu", Icons.AutoMirrored.Outlined.TrendingUp, onVeziProgres)

        // Cotizatia mea: doar cand utilizatorul are cotizatie; nota apare cand e restanta.
        if (state.areCotizatie) {
            // The badge flow is collected only while areCotizatie is true. takeIf yields null when
            // nothing is overdue, so the row then shows no detail text.
            val insigne by container.noutati.insigne.collectAsState()
            Separator()
            RandMeniu(
                "Cotizatia mea",
                Icons.Outlined.Payments,
                onVeziCotizatii,
                nota = "de achitat".takeIf { insigne.cotizatieRestanta },
            )
        }

        Separator()
        RandMeniu("Antrenamente private", Icons.Outlined.SelfImprovement, onVeziSedintePrivate)
        Separator()
        RandMeniu("Evenimente", Icons.Outlined.Flag, onVeziEvenimente)
        Separator()
        RandMeniu("Cluburile mele", Icons.Outlined.Apartment, onVeziCluburi)

        // Administrarea clubului: doar pentru cine poate administra.
        if (state.poateAdministra) {
            Spacer(Modifier.height(spatiuSectiuni))
            EtichetaSectiune("Administrare")
            RandMeniu(
                "Administrarea clubului",
                Icons.Outlined.AdminPanelSettings,
                onVeziAdministrare,
            )
        }

        // Activitatea de antrenor: doar pentru cine poate antrena.
        if (state.poateAntrena) {
            Spacer(Modifier.height(spatiuSectiuni))
            EtichetaSectiune("Activitatea mea")
            // These rows call the callbacks in activitate, which the caller supplies for coaches;
            // the section is shown only when poateAntrena is true.
            RandMeniu("Grupele mele", Icons.Outlined.Groups, activitate.onCursurileMele)
            Separator()
            RandMeniu("Cursantii mei", Icons.Outlined.People, activitate.onCursantii)
            Separator()
            RandMeniu(
                "Antrenamente private cerute",
                Icons.Outlined.SelfImprovement,
                activitate.onSedintePrimite,
            )
            Separator()
            RandMeniu("Cotizatiile cursantilor", Icons.Outlined.Payments, activitate.onCotizatiiCursanti)
            Separator()
            RandMeniu(
                "Tarifele mele",
                Icons.Outlined.Sell,
                activitate.onTarife,
            )
        }

        // The general error banner sits after the menu sections and before the personal data form.
        state.error?.let {
            ErrorBanner(it, modifier = Modifier.padding(top = 12.dp))
        }

        Spacer(Modifier.height(spatiuSectiuni))

        // === Date personale ===========================================
        EtichetaSectiune("Date personale")
        Spacer(Modifier.height(8.dp))

        // The field edits the same numeComplet that the header displays, so the header name
        // changes while the user types, before anything is saved.
        OutlinedTextField(
            value = state.numeComplet,
            onValueChange = viewModel::onNumeCompletChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Nume complet") },
            singleLine = true,
        )
        OutlinedTextField(
            value = state.telefon,
            onValueChange = viewModel::onTelefonChange,
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            label = { Text("Telefon") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true,
        )
        // Cat email-ul nu e confirmat, sub camp apare cate zile mai poate intra
        // fara confirmare.
        OutlinedTextField(
            value = state.email,
            onValueChange = viewModel::onEmailChange,
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            label = { Text("Email") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            supportingText = if (!state.emailVerificat) {
                {
                    // Null means no deadline is known, and then no extra sentence is added. A
                    // value of 1 or less, including 0 or negative, gives the last-day message, and
                    // otherwise the count is shown, e.g. 3 gives " Mai ai 3 zile.". The leading
                    // space separates it from the main sentence.
                    val zile = state.zileRamaseVerificare
                    val fereastra = if (zile != null) {
                        if (zile <= 1) " Azi e ultima zi in care poti intra fara confirmare."
                        else " Mai ai $zile zile."
                    } else ""
                    // The supporting slot gets a lambda only while the email is unverified and
                    // null once it is verified, so a verified email shows no text under the field.
                    Text(
                        "Neconfirmat: deschide linkul din emailul primit.$fereastra",
                        color = MaterialTheme.colorScheme.error,
                    )
                }
            } else null,
            singleLine = true,
        )
        // Profile save errors and the success message appear directly above the save button, apart
        // from the photo and password feedback.
        state.profilError?.let {
            ErrorBanner(it, modifier = Modifier.padding(top = 8.dp))
        }
        if (state.salvatSucces) {
            Text("Profilul a fost actualizat.", color = success, modifier = Modifier.padding(top = 8.dp))
        }
        // Disabled while isSaving, so repeated taps cannot send overlapping saves.
        Button(
            onClick = { viewModel.salveazaProfil() },
            enabled = !state.isSaving,
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        ) {
            Text("Salveaza")
        }

        Spacer(Modifier.height(spatiuSectiuni))

        // === Prezenta automata ===========================================
        PrezentaAutomataCard()

        Spacer(Modifier.height(spatiuSectiuni))

        // === Alerte push ===========================================
        NotificariPushCard()

        Spacer(Modifier.height(spatiuSectiuni))

        // === Schimba parola ===========================================
        EtichetaSectiune("Schimba parola")
        Spacer(Modifier.height(8.dp))

        // PasswordVisualTransformation only masks what is displayed; the typed passwords are still
        // kept as plain strings in the view model state.
        OutlinedTextField(
            value = state.parolaActuala,
            onValueChange = viewModel::onParolaActualaChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Parola actuala") },
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true,
        )
        OutlinedTextField(
            value = state.parolaNoua,
            onValueChange = viewModel::onParolaNouaChange,
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            label = { Text("Parola noua") },
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true,
        )
        // The confirmation field is a separate state value; the view model receives it through its
        // own change handler.
        OutlinedTextField(
            value = state.parolaNouaConfirmare,
            onValueChange = viewModel::onParolaNouaConfirmareChange,
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            label = { Text("Confirma parola noua") },
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true,
        )
        // Password errors and the success message have their own flags, so they do not mix with
        // the profile save feedback above.
        state.parolaError?.let {
            ErrorBanner(it, modifier = Modifier.padding(top = 8.dp))
        }
        if (state.parolaSchimbata) {
            Text("Parola a fost schimbata.", color = success, modifier = Modifier.padding(top = 8.dp))
        }
        // Disabled while isChangingParola, so the same password change is not submitted twice.
        Button(
            onClick = { viewModel.schimbaParola() },
            enabled = !state.isChangingParola,
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        ) {
            Text("Schimba parola")
        }

        Spacer(Modifier.height(spatiuSectiuni))

        // === Delogare =================================================
        OutlinedButton(
            onClick = { viewModel.delogheaza(onDelogare) },
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The logout callback goes to the view model through delogheaza instead of being
            // called directly here, so the view model decides when the caller's navigation runs.
            Text("Delogare")
        }
    }
}

/** Rand de meniu din profil, construit pe RandActiune. */
@Composable
private fun RandMeniu(
    titlu: String,
    icon: ImageVector,
    onClick: () -> Unit,
    nota: String? = null,
) {
    // The optional note becomes RandActiune's detail text, and the trailing arrow is decorative,
    // so it has no content description.
    RandActiune(titlu = titlu, detaliu = nota, icon = icon, onClick = onClick) {
        Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = null, tint = textMuted)
    }
}
