/*
 * Shows one session's attendance list, where the user can tick who is present, save the result,
 * add people to the list and open the session's actions. FisaPrezentaScreen takes the application
 * container, gets a FisaPrezentaViewModel for the given sesiuneId and collects its uiState. It
 * passes that state, together with the view model's methods as callbacks, to FisaPrezentaContent.
 * FisaPrezentaContent keeps only local dialog state: which session action is open, and whether the
 * add-person dialog is showing. It builds the layout from the state: a loading or error view while
 * fisa is null, a short view for a cancelled session, or the counter, the participant rows, the
 * add button and a save button pinned to the bottom. Each row's status line comes from
 * RandParticipant, and AlegeVenit lists the people who can be added.
 */
package ro.caltalio.app.ui.prezenta

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.EventBusy
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.remote.dto.CandidatiDto
import ro.caltalio.app.data.remote.dto.ChipPersoanaDto
import ro.caltalio.app.data.remote.dto.ParticipantFisaDto
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.AntetDetaliu
import ro.caltalio.app.ui.components.ButonPrincipal
import ro.caltalio.app.ui.components.ChipAlegere
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.components.FundalButonJos
import ro.caltalio.app.ui.components.RandConfirmare
import ro.caltalio.app.ui.dashboard.Chip
import ro.caltalio.app.ui.dashboard.CifraAnimata
import ro.caltalio.app.ui.dashboard.cifreTabulare
import ro.caltalio.app.ui.dashboard.culoareLive
import ro.caltalio.app.ui.dashboard.hairline
import ro.caltalio.app.ui.dashboard.margine
import ro.caltalio.app.ui.dashboard.Separator
import ro.caltalio.app.ui.dashboard.spatiuSectiuni
import ro.caltalio.app.ui.dashboard.dataLunga
import ro.caltalio.app.ui.theme.bgDark
import ro.caltalio.app.ui.theme.danger
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted
import java.time.LocalDate

/**
 * Connects the view model to the stateless content: every user action goes to a view model method,
 * and every state change comes back through uiState.
 */
@Composable
fun FisaPrezentaScreen(sesiuneId: Int, onInapoi: () -> Unit) {
    // The cast requires the application class to be FmaApplication; with any other application
    // class it throws ClassCastException.
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    // viewModel() calls the factory only when the current ViewModelStoreOwner has no
    // FisaPrezentaViewModel yet, so sesiuneId is read when the view model is first created.
    val vm: FisaPrezentaViewModel = viewModel(
        factory = SimpleViewModelFactory {
            FisaPrezentaViewModel(container.prezentaRepository, sesiuneId)
        }
    )
    // collectAsState recomposes the content on every new FisaPrezentaUiState emitted by the view
    // model.
    val state by vm.uiState.collectAsState()
    FisaPrezentaContent(
        stare = state,
        onInapoi = onInapoi,
        onComuta = vm::comuta,
        onTotiPrezenti = vm::totiPrezenti,
        onSalveaza = vm::salveaza,
        onReincarca = vm::incarca,
        actiuni = ActiuniFisa(
            onMuta = vm::muta,
            onInlocuitor = vm::inlocuitor,
            onNota = vm::nota,
            onAnuleaza = vm::anuleaza,
            onReactiveaza = vm::reactiveaza,
            onAdaugaPeFisa = vm::adaugaPeFisa,
            onCandidati = vm::incarcaCandidati,
        ),
    )
}

/**
 * Draws everything from stare and reports user actions only through callbacks. azi is the date
 * compared with the session date to decide whether people can be added, so a caller can pass a
 * fixed day.
 */
@Composable
internal fun FisaPrezentaContent(
    stare: FisaPrezentaUiState,
    onInapoi: () -> Unit,
    onComuta: (Int) -> Unit,
    onTotiPrezenti: () -> Unit,
    onSalveaza: () -> Unit,
    onReincarca: () -> Unit = {},
    actiuni: ActiuniFisa = ActiuniFisa(),
    azi: LocalDate = LocalDate.now(),
) {
    // Holds the session action whose window is open, or null when none is. The close lambda passed
    // to FereastraActiune sets it back to null.
    var actiune by remember { mutableStateOf<ActiuneSesiune?>(null) }
    var candidatiDeschis by remember { mutableStateOf(false) }
    val fisa = stare.fisa
    // FereastraActiune is composed only when a sheet exists, because it needs fisa. It receives
    // actiune even when that is null.
    if (fisa != null) {
        FereastraActiune(actiune, fisa, azi, actiuni) { actiune = null }
    }
    // With no sheet there are two outcomes: a spinner while loading, or a header with an error (a
    // fixed text when eroare is null) and a reload button that calls onReincarca. The return skips
    // the rest of the screen.
    if (fisa == null) {
        if (stare.seIncarca) FullScreenLoading()
        else Column(
            modifier = Modifier.fillMaxSize().padding(margine),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AntetDetaliu(
                eticheta = "Fisa de prezenta", titlu = "Antrenamentul",
                onInapoi = onInapoi,
            )
            Spacer(Modifier.height(16.dp))
            ErrorBanner(stare.eroare ?: "Fisa nu a putut fi incarcata.")
            TextButton(onClick = onReincarca) { Text("Reincarca") }
        }
        return
    }

    val sesiune = fisa.sesiune
    // Parses an ISO date such as 2024-05-17. A bad value becomes null instead of throwing, which
    // drops the date from the subtitle and makes the same-day check against azi false.
    val dataSesiune = runCatching { LocalDate.parse(sesiune.data) }.getOrNull()
    val poateMarca = stare.poateMarca
    // The Box lets the save button sit over the bottom of the scrolling column. The extra 120dp of
    // bottom padding keeps the last rows scrollable above that button.
    Box(Modifier.fillMaxSize()) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = margine)
            // jos ramane loc pentru butonul de salvare cand se poate marca
            .padding(top = 8.dp, bottom = if (poateMarca) 120.dp else 32.dp),
    ) {
        // "Cine vine" appears only when marking is not possible and the status is not
        // "finalizata". Every other case shows "Fisa de prezenta".
        AntetDetaliu(
            eticheta = when {
                poateMarca -> "Fisa de prezenta"
                sesiune.status != "finalizata" -> "Cine vine"
                else -> "Fisa de prezenta"
            },
            titlu = sesiune.curs,
            subtitlu = listOfNotNull(
                dataSesiune?.let { dataLunga(it) },
                "${sesiune.oraInceput}–${sesiune.oraSfarsit}",
                sesiune.instructor?.numeComplet?.takeIf { sesiune.areInlocuitor }?.let { "o tine $it" },
            ).joinToString(" · "),
            onInapoi = onInapoi,
        )

        // Antrenament anulat: nu se mai marcheaza nimic, raman doar actiunile sedintei.
        if (sesiune.status == "anulata") {
            // A cancelled session shows only the notice, the session actions and any action error.
            // return@Column leaves only the column, so the save button outside it is still drawn
            // when poateMarca is true.
            Spacer(Modifier.height(28.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = Icons.Outlined.EventBusy,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = danger,
                )
                Text(
                    text = "  Antrenamentul a fost anulat.",
                    style = MaterialTheme.typography.bodyLarge,
                    color = textLight,
                )
            }
            Spacer(Modifier.height(spatiuSectiuni))
            SectiuneSedinta(fisa, stare.seModifica, stare.mesaj, { actiune = it })
            stare.eroareActiune?.let {
                Spacer(Modifier.height(12.dp))
                ErrorBanner(it)
            }
            return@Column
        }

        Spacer(Modifier.height(28.dp))
        // Cifra: cati sunt bifati cand se marcheaza, altfel cati vin.
        Row(verticalAlignment = Alignment.Bottom) {
            // Example: when marking with 3 of 10 ticked, this shows "3 / 10 prezenti". Without
            // marking it shows 10 with " vin", or " vine" when the total is exactly 1.
            CifraAnimata(
                valoare = (if (poateMarca) stare.bifati.size else fisa.total).toFloat(),
                style = MaterialTheme.typography.displaySmall.copy(fontWeight = FontWeight.Light),
                color = textLight,
            )
            Text(
                text = when {
                    poateMarca -> " / ${fisa.total} prezenti"
                    fisa.total == 1 -> " vine"
                    else -> " vin"
                },
                style = MaterialTheme.typography.titleMedium.merge(cifreTabulare),
                color = textMuted,
                modifier = Modifier.padding(bottom = 6.dp),
            )
            Spacer(Modifier.weight(1f))
            // Scurtatura apare doar cat timp mai sunt nebifati.
            if (poateMarca && stare.bifati.size < fisa.total) {
                Box(Modifier.padding(bottom = 4.dp)) {
                    ChipAlegere(
                        text = "Toti prezenti", ales = false, onClick = onTotiPrezenti,
                    )
                }
            }
        }
        // The hint is chosen by the session's progress: not started, started but not yet finished,
        // or finished. Only the last text says that unticked people are marked absent.
        Text(
            text = when {
                !sesiune.aInceput ->
                    "Prezenta se marcheaza de la inceputul antrenamentului. Pana atunci vezi cine vine: cei din grupa (in afara de cei care au spus „Nu vin”) si cei care au rezervat."
                !sesiune.incheiata ->
                    "Cei confirmati sunt deja bifati: corectezi doar exceptiile. Cine nu e bifat nu e trecut absent pana la sfarsit."
                else -> "Cei confirmati sunt deja bifati: corectezi doar exceptiile. Cine ramane nebifat e trecut absent."
            },
            style = MaterialTheme.typography.bodyMedium,
            color = textMuted,
            modifier = Modifier.padding(top = 6.dp),
        )

        Spacer(Modifier.height(20.dp))
        // The empty message is shown, and the loop below then draws nothing.
        if (fisa.participanti.isEmpty()) {
            Text(
                text = "Nu e nimeni pe fisa: grupa nu are cursanti si nimeni n-a rezervat.",
                style = MaterialTheme.typography.bodyLarge,
                color = textMuted,
            )
        }
        // A separator, inset by 56dp, is drawn before every row except the first, so there is none
        // above the first row or below the last.
        fisa.participanti.forEachIndexed { i, p ->
            if (i > 0) Separator(deLa = 56.dp)
            RandParticipant(
                p, p.id in stare.bifati, poateMarca,
                onClick = { onComuta(p.id) },
            )
        }
        // Se pot adauga cursanti dupa inceput sau in ziua antrenamentului.
        if (sesiune.aInceput || dataSesiune == azi) {
            // Shown after the session starts or on the session's own day. Tapping opens the dialog
            // first and then asks for candidates, so the dialog shows "Se incarca..." until
            // candidati is filled. The button is disabled while seModifica is true.
            TextButton(
                onClick = {
                    candidatiDeschis = true
                    actiuni.onCandidati()
                },
                modifier = Modifier.padding(top = 8.dp),
                enabled = !stare.seModifica,
            ) { Text("Adauga cursant pe lista") }
        }
        stare.eroareActiune?.let {
            Spacer(Modifier.height(16.dp))
            ErrorBanner(it)
        }
        // The confirmation appears right after a save. It disappears as soon as modificata becomes
        // true from a new change.
        if (stare.salvata && !stare.modificata) {
            Spacer(Modifier.height(18.dp))
            RandConfirmare("Fisa e salvata. Fiecare isi vede prezenta in aplicatie.")
        }
        // The session actions section is drawn only when the sheet carries actiuni. The cancelled
        // view above draws it without this check.
        if (fisa.actiuni != null) {
            Spacer(Modifier.height(spatiuSectiuni))
            SectiuneSedinta(fisa, stare.seModifica, stare.mesaj, { actiune = it })
        }
    }
    if (poateMarca) {
        FundalButonJos(Modifier.align(Alignment.BottomCenter)) {
            // The first matching case wins. Example: while saving, the label is "Se salveaza..."
            // even if there are changes. A sheet that is not finalised and has no changes still
            // reads "Salveaza fisa". Whether the button responds depends only on poateSalva.
            val eticheta = when {
                stare.seSalveaza -> "Se salveaza..."
                stare.salvata && !stare.modificata -> "Fisa e salvata"
                stare.modificata || sesiune.status != "finalizata" -> "Salveaza fisa"
                else -> "Fisa e salvata"
            }
            ButonPrincipal(
                text = eticheta, onClick = onSalveaza,
                activ = stare.poateSalva,
            )
        }
    }
    // Choosing a person calls onAdaugaPeFisa with their id and closes the dialog. Dismissing
    // closes it without adding anyone.
    if (candidatiDeschis) {
        AlegeVenit(
            stare.candidati,
            {
                actiuni.onAdaugaPeFisa(it)
                candidatiDeschis = false
            },
            { candidatiDeschis = false },
        )
    }
    }
}

/**
 * Has three states: candidati is null while they load, both groups are empty, or a list with a
 * header before each non-empty group. The fixed 360dp height bounds the lazy list inside the
 * dialog.
 */
@Composable
private fun AlegeVenit(candidati: CandidatiDto?, onAlege: (Int) -> Unit, onRenunta: () -> Unit) {
    // The confirm slot is left empty because tapping a row is the choice. Only the close button is
    // offered.
    AlertDialog(
        onDismissRequest = onRenunta,
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onRenunta) { Text("Inchide") }
        },
        title = { Text("Adauga pe fisa") },
        text = {
            when {
                candidati == null -> Text("Se incarca...", color = textMuted)
                candidati.aiAntrenorilor.isEmpty() && candidati.altii.isEmpty() ->
                    Text("Nu mai e nimeni de trecut pe fisa.", color = textMuted)
                else -> LazyColumn(Modifier.height(360.dp)) {
                    if (candidati.aiAntrenorilor.isNotEmpty()) item {
                        Text("Antrenori", style = MaterialTheme.typography.labelMedium, color = textMuted)
                    }
                    items(candidati.aiAntrenorilor) { c ->
                        RandVenit(c) { onAlege(c.id) }
                    }
                    if (candidati.altii.isNotEmpty()) item {
                        Text("Altii", style = MaterialTheme.typography.labelMedium, color = textMuted)
                    }
                    items(candidati.altii) { c ->
                        RandVenit(c) { onAlege(c.id) }
                    }
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.surface,
    )
}

/**
 * The whole row is the tap target. Long names are cut to one line with an ellipsis so each row
 * keeps its height.
 */
@Composable
private fun RandVenit(persoana: ChipPersoanaDto, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Chip(persoana, 36.dp, bgDark)
        Text(
            text = persoana.numeComplet,
            style = MaterialTheme.typography.bodyLarge,
            color = textLight,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(start = 12.dp),
        )
    }
}

/** Culoarea starii "declarat" pe fisa. */
private val CuloareDeclarat = Color(0xFFA9C0EA)

@Composable
private fun RandParticipant(
    p: ParticipantFisaDto,
    bifat: Boolean,
    poateMarca: Boolean,
    onClick: () -> Unit,
) {
    // Cand bifa difera de starea salvata, randul arata ce se va marca.
    val schimbat = poateMarca && bifat != p.prezent
    // The order of the cases matters: a pending change is shown before the stored state. Example:
    // with marking on, a ticked row whose p.prezent is false reads "Vei marca: prezent" in gold.
    // Unticking it instead gives "Vei marca: absent".
    val (linie, culoare) = when {
        schimbat -> (if (bifat) "Vei marca: prezent" else "Vei marca: absent") to
            gold
        // If oraConfirmarii is null, listOfNotNull drops it and only the label is left. With a
        // time, the two are joined with " · ".
        p.stare == "locatie" ->
            listOfNotNull("Confirmat automat", p.oraConfirmarii).joinToString(" · ") to
                culoareLive
        p.stare == "declarat" ->
            listOfNotNull("A declarat ca a venit", p.oraConfirmarii).joinToString(" · ") to
                CuloareDeclarat
        // Any stare value not listed here falls into the last case, which reads "Fara confirmare"
        // when marking is possible and "Vine" otherwise.
        p.stare == "absent" -> "Absent" to danger.copy(alpha = 0.85f)
        p.stare == "antrenor" -> "Marcat de tine" to textMuted
        else -> (if (poateMarca) "Fara confirmare" else "Vine") to textMuted
    }
    // The row responds to taps only when marking is possible. Otherwise the modifier adds nothing
    // and the row is display only.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (poateMarca) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Builds a ChipPersoanaDto from the participant's id, name and photo, so Chip can draw the
        // participant's avatar.
        Chip(
            ChipPersoanaDto(id = p.id, numeComplet = p.numeComplet, pozaUrl = p.pozaUrl),
            42.dp, bgDark,
        )
        Column(Modifier.weight(1f).padding(horizontal = 14.dp)) {
            Text(
                text = p.numeComplet,
                style = MaterialTheme.typography.bodyLarge,
                color = textLight,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = linie,
                style = MaterialTheme.typography.bodySmall,
                color = culoare,
                maxLines = 1,
            )
        }
        // Discul de bifare apare doar cand se poate marca.
        if (poateMarca) Box(
            Modifier
                .size(32.dp)
                .clip(CircleShape)
                .background(if (bifat) gold else Color.Transparent)
                .border(1.5.dp, if (bifat) gold else hairline, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The disc is filled gold with a check only when the row is ticked. Otherwise it is a
            // hollow circle with a hairline border. The check's content description gives screen
            // readers the ticked state.
            if (bifat) Icon(
                imageVector = Icons.Rounded.Check,
                contentDescription = "Prezent",
                modifier = Modifier.size(20.dp),
                tint = bgDark,
            )
        }
    }
}
