/*
 * Shows the discussion screen for one session, with a header, a topics tab and a chat tab. The
 * view model comes from the application container, and its uiState flow is collected into a single
 * DiscutieUiState snapshot. Every composable below reads that snapshot and sends user actions back
 * through callbacks, so no composable holds the view model itself. Background polling runs only
 * while the state allows it and the lifecycle is at least STARTED. The selected tab and the timed
 * error banner are kept locally in Corp, and each tab keeps its own transient UI state.
 */
package ro.caltalio.app.ui.discutie

import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.ui.theme.danger
import ro.caltalio.app.data.remote.dto.MesajDto
import ro.caltalio.app.data.remote.dto.TemaDto
import ro.caltalio.app.di.AppContainer
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.dashboard.ziLaInceput
import ro.caltalio.app.ui.theme.borderDark
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.goldSoft
import ro.caltalio.app.ui.theme.success

private const val INTERVAL_SINCRONIZARE_MS = 4_000L
private const val INTERVAL_MAXIM_MS = 30_000L

private const val DECIZIE_ACCEPTATA = "acceptata"
private const val DECIZIE_RESPINSA = "respinsa"
/** Culorile deciziilor asupra unei teme: acceptata, respinsa, inapoi la propusa. */
private val EvReusit = success
private val EvRatat = danger
private val EvProgres = gold

private const val DECIZIE_REDESCHISA = "propusa"

/**
 * Ecranul de discuție pentru sesiunea [sesiuneId].
 */
@Composable
fun DiscutieScreen(
    sesiuneId: Int,
    onInapoi: () -> Unit,
) {
    // The factory lambda is remembered with sesiuneId as its key, so a new lambda is built only
    // when the session id changes, not on every recomposition.
    val create = remember(sesiuneId) {
        { c: AppContainer -> DiscutieViewModel(sesiuneId, c.discutiiRepository) }
    }
    // Modelul se construiește din containerul aplicației.
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    // Binds the application container into a no-argument creator. It is remembered on both inputs,
    // so it is rebuilt only if the create lambda or the container instance changes.
    val creator = remember(create, container) { { create(container) } }
    val factory = SimpleViewModelFactory(creator)
    // viewModel() looks for an existing DiscutieViewModel in the nearest ViewModelStoreOwner. The
    // factory is used only when no instance exists there yet, so the view model and its loaded
    // data survive recomposition and configuration changes.
    val vm: DiscutieViewModel = viewModel(factory = factory)
    // collectAsState turns each emission of uiState into Compose state. A new DiscutieUiState
    // value recomposes this screen and passes the fresh snapshot down.
    val ui by vm.uiState.collectAsState()

    // Sondare periodică cât timp sincronizarea este activă.
    SincronizareAutomata(vm, ui.sincronizareActiva)

    // Every action is passed as a view-model method reference. DiscutieContinut and its children
    // therefore depend only on the snapshot and the callbacks, and can be driven with any
    // DiscutieUiState.
    DiscutieContinut(
        uiState = ui,
        onInapoi = onInapoi,
        onReincarca = vm::incarca,
        onAscundeEroare = vm::ascundeEroare,
        onTextMesaj = vm::onTextMesaj,
        onTrimiteMesaj = vm::trimiteMesaj,
        onTitluTema = vm::onTitluTema,
        onPropuneTema = vm::propuneTema,
        onVoteaza = vm::voteaza,
        onDecide = vm::decide,
        onStergeMesaj = vm::stergeMesaj,
    )
}

// Runs the view model's synchronisation while active and the lifecycle is at least STARTED.
@Composable
private fun SincronizareAutomata(viewModel: DiscutieViewModel, activ: Boolean) {
    // The lifecycle owner comes from the composition, normally the hosting activity or navigation
    // entry. It is a key of the effect below, so a different owner restarts polling against the
    // new lifecycle.
    val owner = LocalLifecycleOwner.current

    // The effect is keyed on activ. When the flag flips, the running coroutine is cancelled and
    // relaunched, so false stops any polling in progress and true starts it again.
    LaunchedEffect(owner, viewModel, activ) {
        if (!activ) return@LaunchedEffect
        // repeatOnLifecycle runs the block each time the lifecycle reaches STARTED and cancels it
        // when the lifecycle drops below STARTED, for example when the app goes to the background.
        // It suspends until the lifecycle is destroyed, so polling never outlives the screen.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            sincronizareAutomata(viewModel)
        }
    }
}

/**
 * Opts in to the experimental Material 3 API used by TopAppBar here and by PrimaryTabRow in Corp.
 * DiscutieContinut picks, in a fixed priority, between a blocking error, a full-screen loader and
 * the tabbed body.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DiscutieContinut(
    uiState: DiscutieUiState,
    onInapoi: () -> Unit,
    onReincarca: () -> Unit,
    onAscundeEroare: () -> Unit,
    onTextMesaj: (String) -> Unit,
    onTrimiteMesaj: () -> Unit,
    onTitluTema: (String) -> Unit,
    onPropuneTema: () -> Unit,
    onVoteaza: (Int) -> Unit,
    onDecide: (Int, String) -> Unit,
    onStergeMesaj: (Int) -> Unit,
) {
    // sesiune is null until the first load succeeds. The title then falls back to "Discutie", and
    // the metadata line is skipped.
    val sesiune = uiState.sesiune

    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding(), // conversatia ramane vizibila deasupra tastaturii
    ) {
        // Antet: titlul sesiunii, data, ora, participantii
        TopAppBar(
            title = {
                Column {
                    Text(
                        text = sesiune?.curs?.nume ?: "Discutie",
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )

                    if (sesiune != null) {
                        // Joins whichever of the two times are present. For example, "10:00" and
                        // "12:00" give "10:00–12:00", only a start time gives "10:00", and two
                        // nulls give an empty string, which ifEmpty turns into null so it drops
                        // out below.
                        val oreStr = listOfNotNull(sesiune.oraInceput, sesiune.oraSfarsit).joinToString("–")
                        // Null parts are dropped before joining with " · ". The participant part
                        // is singular only for exactly 1, so 1 gives "1 vine" while 0 or 3 give "0
                        // vin" or "3 vin". If stare is null, that part is left out entirely.
                        val meta = listOfNotNull(
                            ziLaInceput(sesiune.data),
                            oreStr.ifEmpty { null },
                            uiState.stare?.participanti?.let { n -> if (n == 1) "1 vine" else "$n vin" },
                        ).joinToString(" · ")
                        MaterialTheme.typography.bodySmall.let { stil ->
                            Text(
                                text = meta,
                                style = stil,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                }
            },
            navigationIcon = {
                IconButton(onClick = onInapoi) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Înapoi",
                    )
                }
            },
        )

        // Branch order matters. A blocking error wins even while a load is running. The loader
        // shows only when no session has been loaded yet, so a reload with a session already
        // present keeps the tabs visible instead of flashing a spinner.
        when {
            // ecranul de eroare ascunde tot restul
            uiState.esteBlocata -> {
                Column(
                    modifier = Modifier.padding(16.dp),
                ) {
                    // A blocked state with a null eroare still shows the banner, with empty text.
                    ErrorBanner(uiState.eroare ?: "")
                    // Reloading is offered for any blocking error except lost access. In that case
                    // the banner is shown alone.
                    if (!uiState.accesPierdut) {
                        Button(
                            onClick = onReincarca,
                            modifier = Modifier.padding(top = 12.dp),
                        ) { Text("Reîncarcă") }
                    }
                }
            }

            uiState.seIncarca && sesiune == null -> FullScreenLoading()

            else -> Corp(
                uiState,
                onAscundeEroare,
                onTextMesaj,
                onTrimiteMesaj,
                onTitluTema,
                onPropuneTema,
                onVoteaza,
                onDecide,
                onStergeMesaj,
            )
        }
    }
}

// The tab that lists the topics, the vote count, and the field and button for
// proposing a new topic.
@Composable
private fun TemeTab(
    state: DiscutieUiState,
    onTitluTema: (String) -> Unit,
    onPropuneTema: () -> Unit,
    onVoteaza: (Int) -> Unit,
    onDecide: (Int, String) -> Unit,
) {
    // When stare is null, each permission flag read below (poateScrie, poateVota, poateDecide)
    // falls to false. The tab is then read-only until the state arrives.
    val stare = state.stare
    val poateScrie = stare?.poateScrie == true

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Explicatie la inceput, doar cine poate edita o vede.
        if (poateScrie) {
            item {
                Text(
                    "Propune si voteaza temele pentru discutie.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(bottom = 2.dp),
                )
            }
        }

        // For users who can write, the empty-list text gets an invitation suffix. Others see only
        // "Nicio tema propusa inca."
        if (state.teme.isEmpty()) {
            item {
                Text(
                    "Nicio tema propusa inca." +
                        if (poateScrie) " Fii primul care propune una!" else "",
                    modifier = Modifier.padding(vertical = 12.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        } else {
            // Items are keyed by topic id, so Compose keeps each card's identity when the list
            // reorders. LazyColumn requires these keys to be unique, so duplicate ids in teme
            // would throw. A card counts as processing while its id is in temeInProcesare, which
            // disables its vote and decision buttons.
            items(state.teme, key = { it.id }) { tema ->
                TemaCard(tema, stare?.poateVota == true, stare?.poateDecide == true, tema.id in state.temeInProcesare, { onVoteaza(tema.id) }, { d -> onDecide(tema.id, d) })
            }
            item {
                // With no stare, the count falls back to 0, giving for example "2 din 0
                // participanti au votat". The singular wording is used only when participanti is
                // exactly 1.
                val participanti = stare?.participanti ?: 0
                Text(
                    "${state.totalVoturi} din $participanti " +
                        if (participanti == 1) "participant a votat" else "participanti au votat",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // The proposal row is always present. For users who cannot write, both the field and the
        // button are disabled rather than hidden.
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                OutlinedTextField(
                    value = state.titluTema,
                    onValueChange = onTitluTema,
                    placeholder = { Text("Propune o tema...") },
                    enabled = poateScrie,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                    modifier = Modifier.weight(1f),
                )
                // Proposing requires write permission, a title that is not whitespace only, and no
                // proposal already in flight. The in-flight check keeps a double tap from sending
                // the same title twice.
                Button(
                    onClick = onPropuneTema,
                    enabled = poateScrie && state.titluTema.isNotBlank() && !state.seTrimiteTema,
                ) { Text("Propune") }
            }
        }
    }
}

/**
 * Draws one topic card. Its background strip grows with the topic's vote share, and its colours
 * and badges follow the topic's state. Depending on the permissions passed in, it shows a vote
 * control and the coach's decision buttons.
 */
@Composable
internal fun TemaCard(
    dto: TemaDto,
    poateVota: Boolean,
    poateDecide: Boolean,
    seProceseaza: Boolean,
    onVoteaza: () -> Unit,
    onDecide: (String) -> Unit,
) {
    // Colour priority is accepted first, then leader, then neutral. An accepted topic that also
    // leads is therefore drawn in the success colour, not gold.
    val lider = dto.lider
    val accept = dto.acceptata
    val culoareFundal =
        when {
            accept -> success.copy(alpha = 0.22f)
            lider -> gold.copy(alpha = 0.24f)
            else -> Color.White.copy(alpha = 0.07f)
        }
    val culoareBorda =
        when {
            accept -> success.copy(alpha = 0.6f)
            lider -> gold.copy(alpha = 0.55f)
            else -> borderDark
        }
    val forma = RoundedCornerShape(12.dp)
    // Turns the percentage into a width fraction and clamps it to 0..1. A procent of 45 gives
    // 0.45, while 130 would give 1 and a negative value 0, so the strip never overflows the card.
    val progres = (dto.procent / 100f).coerceIn(0f, 1f)
    // Modifier order is significant. alpha dims the whole card for rejected topics. clip comes
    // before background and drawBehind, so both the fill and the progress strip get rounded
    // corners. padding comes last, so the strip spans the full card while the content is inset.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .alpha(if (dto.respinsa) 0.55f else 1f)
                .clip(forma)
                .background(MaterialTheme.colorScheme.surfaceVariant)
                // Bara de progres din spatele cardului, proportionala cu procentul de voturi.
                .drawBehind {
                    // Paints the vote-share strip from the left edge over the surfaceVariant fill.
                    // For example, a card 300 px wide at progres 0.45 gets a 135 px strip at full
                    // height.
                    drawRect(
                        culoareFundal,
                        size = androidx.compose.ui.geometry.Size(size.width * progres, size.height),
                    )
                }
                .border(1.dp, culoareBorda, forma)
                .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                dto.titlu,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onSurface,
                textDecoration = if (dto.respinsa) TextDecoration.LineThrough else null,
            )
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                itemVerticalAlignment = Alignment.CenterVertically,
            ) {
                // The badges are independent checks, so a topic can show several of them at once,
                // for example both accepted and leader.
                if (accept) Insigna("Acceptata de antrenor", success)
                if (dto.respinsa) Insigna("Respinsa", MaterialTheme.colorScheme.onSurfaceVariant)
                if (lider) Insigna("Cele mai multe voturi", gold)
                // Uses the singular "vot" only for exactly one vote. For example, 1 vote at 25
                // percent reads "1 vot · 25%", and 0 votes read "0 voturi · 0%".
                Text(
                    "${dto.voturi} ${if (dto.voturi == 1) "vot" else "voturi"} · ${dto.procent}%",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // The proposer line is omitted when propusaDe is null.
            dto.propusaDe?.let {
                Text(
                    "propusa de ${it.numeComplet}",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        when {
            // Voters see the button only on topics that are not rejected. On a rejected topic, or
            // for a user without vote permission, a past vote is shown as the label "Votul tau".
            // If neither case applies, nothing is shown.
            poateVota && !dto.respinsa ->
                VoteazaButon(dto.votataDeMine, seProceseaza, onVoteaza)
            dto.votataDeMine ->
                Text(
                    "Votul tau",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
        }
        // Decision buttons depend only on poateDecide, so a coach who can also vote gets both
        // controls on the same card.
        if (poateDecide) ButoaneAntrenor(dto, seProceseaza, onDecide)
    }
}

// Drawing and composable pieces of the discussion screen:
// the card background, the vote buttons, the coach decision buttons and a badge.

@Composable
private fun VoteazaButon(votata: Boolean, seProceseaza: Boolean, onClick: () -> Unit) {
    // Both branches call the same onClick, so what a tap on an already-voted topic does is decided
    // by the caller. The filled style marks the user's own vote, and both buttons are disabled
    // while the topic is being processed.
    if (votata) {
        Button(
            onClick = onClick,
            enabled = !seProceseaza,
            contentPadding = PaddingValues(horizontal = 12.dp),
        ) {
            Icon(Icons.Filled.ThumbUp, contentDescription = null, Modifier.size(16.dp))
            // The leading spaces in the label leave a gap between the icon and the text, because
            // the button adds no spacing of its own.
            Text("  Votează", style = MaterialTheme.typography.labelMedium)
        }
    } else {
        OutlinedButton(
            onClick = onClick,
            enabled = !seProceseaza,
            colors = ButtonDefaults.outlinedButtonColors(contentColor = gold),
            border = BorderStroke(1.dp, gold.copy(alpha = 0.7f)),
            contentPadding = PaddingValues(horizontal = 12.dp),
        ) {
            Icon(Icons.Outlined.ThumbUp, contentDescription = null, Modifier.size(16.dp))
            Text("  Votează", style = MaterialTheme.typography.labelMedium)
        }
    }
}

/** Butoanele de decizie; butonul deciziei curente nu apare. */
@Composable
private fun ButoaneAntrenor(tema: TemaDto, seProceseaza: Boolean, onDecide: (String) -> Unit) {
    // A button appears for each decision that is not current. For example, an accepted topic shows
    // reject and reopen. A topic with status "propusa" that is neither accepted nor rejected shows
    // only accept and reject. The decision strings sent are the literals "acceptata", "respinsa"
    // and "propusa".
    Row {
        if (!tema.acceptata) {
            IconButton(onClick = { onDecide("acceptata") }, enabled = !seProceseaza) {
                Icon(Icons.Rounded.CheckCircle, null, tint = EvReusit)
            }
        }
        if (!tema.respinsa) {
            IconButton(onClick = { onDecide("respinsa") }, enabled = !seProceseaza) {
                Icon(Icons.Rounded.Cancel, null, tint = EvRatat)
            }
        }
        if (tema.status != "propusa") {
            IconButton(onClick = { onDecide("propusa") }, enabled = !seProceseaza) {
                Icon(Icons.Rounded.Schedule, null, tint = EvProgres)
            }
        }
    }
}

/** Insignă mică, pastilă. */
@Composable
private fun Insigna(text: String, culoare: Color) {
    // The pill uses the same colour three ways: a 16 percent alpha fill, a 45 percent alpha border
    // and full-strength text. This keeps each badge readable against both light and tinted card
    // backgrounds.
    Surface(
        shape = CircleShape,
        color = culoare.copy(alpha = 0.16f),
        border = BorderStroke(1.dp, culoare.copy(alpha = 0.45f)),
    ) {
        Text(
            text,
            Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            color = culoare,
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

// Fills the left part of the card, as wide as the given fraction of its width.
private fun DrawScope.drawTemaCardBehind(
    color: androidx.compose.ui.graphics.Color,
    fraction: Float,
) {
    drawRect(color = color, size = Size(size.width * fraction, size.height))
}

// The chat tab composable lays out the message list, the input row and the delete
// confirmation dialog.
@Composable
private fun ChatTab(
    uiState: DiscutieUiState,
    onTextMesaj: (String) -> Unit,
    onTrimite: () -> Unit,
    onStergeMesaj: (Int) -> Unit,
) {
    val poateScrie = uiState.stare?.poateScrie == true
    // The scroll state belongs to this composable. When Corp switches to the topics tab, ChatTab
    // leaves the composition and this state is discarded.
    val listState = rememberLazyListState()
    // A non-null value opens the delete confirmation dialog for that message. Setting it back to
    // null closes the dialog.
    var selectedMesaj by remember { mutableStateOf<MesajDto?>(null) }
    // Randul de indiciu ocupa un rand in LazyColumn cand exista mesaje care pot fi
    // sterse; indexurile de mai jos trebuie sa tina cont de acest rand.
    val deplasare = if (uiState.mesaje.any { it.poateSterge }) 1 else 0
    // Stays true until the first automatic scroll. It uses plain remember, so it resets whenever
    // ChatTab re-enters the composition, and the list then jumps to the bottom again.
    var primaAfisare by remember { mutableStateOf(true) }

    // Consideram utilizatorul "in josul listei" daca nu este vizibil niciun element sau
    // daca ultimul element vizibil este unul dintre ultimele doua.
    val eraJos by remember {
        // derivedStateOf recalculates only when the layout info it reads changes, so scrolling
        // does not recompose this screen on every frame. For example, with 10 messages plus the
        // hint row, totalItemsCount is 11, and a last visible index of 9 or 10 counts as being at
        // the bottom.
        derivedStateOf {
            // With no visible items, for example before the first layout, the user is treated as
            // being at the bottom, so the next message still scrolls into view.
            val ultimul = listState.layoutInfo.visibleItemsInfo.lastOrNull() ?: return@derivedStateOf true
            ultimul.index >= listState.layoutInfo.totalItemsCount - 2
        }
    }

    // Scroll automat la fiecare mesaj nou: la prima afisare sare direct la ultimul
    // element, iar ulterior, animeaza doar daca utilizatorul era deja in josul listei
    // sau daca el este autorul ultimului mesaj.
    val ultimulAlMeu = uiState.mesaje.lastOrNull()?.alMeu == true
    // The effect is keyed on the message count only. It runs when messages are added or removed,
    // but not when a message changes in place. An empty list returns early because there is no
    // item to scroll to.
    LaunchedEffect(uiState.mesaje.size) {
        if (uiState.mesaje.isEmpty()) return@LaunchedEffect
        // The offset accounts for the hint row at index 0. For example, 5 messages with the hint
        // row give lastIndex 4 plus 1, so the scroll target is item 5.
        val index = uiState.mesaje.lastIndex + deplasare
        if (primaAfisare) {
            // The first scroll is an instant jump, so opening the chat lands on the latest message
            // without animating through the history.
            listState.scrollToItem(index)
            primaAfisare = false
        } else if (eraJos || ultimulAlMeu) {
            listState.animateScrollToItem(index)
        }
    }

    // Confirming sends only the message id and then closes the dialog. Dismissing, or tapping
    // outside the dialog, only clears the selection.
    selectedMesaj?.let { mesaj ->
        AlertDialog(
            onDismissRequest = { selectedMesaj = null },
            title = { Text("Stergi mesajul?") },
            text = { Text("Mesajul va fi sters. Nu poate fi recuperat.") },
            confirmButton = {
                TextButton(
                    onClick = {
                        onStergeMesaj(mesaj.id)
                        selectedMesaj = null
                    },
                ) {
                    Text("Sterge")
                }
            },
            dismissButton = {
                TextButton(onClick = { selectedMesaj = null }) { Text("Anuleaza") }
            },
        )
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // When there are no messages, a weighted text takes the place of the list, so the input
        // row still sits at the bottom of the screen.
        if (uiState.mesaje.isEmpty()) {
            Text(
                text = buildString {
                    append("Nu s-a scris nimic inca.")
                    if (poateScrie) append(" Incepe conversatia!")
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(16.dp),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        } else {
            LazyColumn(
                state = listState,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                if (deplasare == 1) {
                    // A string key cannot collide with the Int message ids used as keys below, so
                    // the hint row keeps its own stable identity.
                    item(key = "indiciu") {
                        Text(
                            text = "Tine apasat un mesaj pentru a-l sterge.",
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
                // Keying by message id keeps each bubble's state with its message when new
                // messages arrive. Every message id must be unique within the list.
                items(uiState.mesaje, key = { it.id }) { mesaj ->
                    MesajBula(dto = mesaj, onLongPress = { selectedMesaj = mesaj })
                }
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The field grows to at most four lines and then scrolls internally. It is disabled
            // when the discussion no longer accepts messages.
            OutlinedTextField(
                value = uiState.textMesaj,
                onValueChange = onTextMesaj,
                modifier = Modifier.weight(1f),
                enabled = poateScrie,
                placeholder = {
                    Text(if (poateScrie) "Scrie un mesaj..." else "Discutia nu mai accepta mesaje")
                },
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                maxLines = 4,
            )
            // Sending needs write permission, text that is not whitespace only, and no send
            // already in progress. This mirrors the rule for proposing a topic.
            FilledIconButton(
                onClick = onTrimite,
                enabled = poateScrie && uiState.textMesaj.isNotBlank() && !uiState.seTrimite,
            ) {
                Text("Trimite")
            }
        }
    }
}

// Draws one chat message bubble: the deleted placeholder, or the sender line and the text.
@Composable
internal fun MesajBula(
  dto: MesajDto,
  onLongPress: () -> Unit,
) {
  // The user's own messages align to the end of the row and are tinted gold. Messages from others
  // align to the start.
  val alMeu = dto.alMeu
  val hapticFeedback = LocalHapticFeedback.current
  Column(
    modifier = Modifier.fillMaxWidth(),
    horizontalAlignment = if (alMeu) Alignment.End else Alignment.Start,
  ) {
    // A deleted message is drawn as a bordered placeholder with no gesture handler, so it cannot
    // be long-pressed. A non-null eticheta replaces the default "Mesaj sters" text.
    if (dto.sters) {
      Surface(
        shape = RoundedCornerShape(12.dp),
        color = Color.Transparent,
        border = BorderStroke(1.dp, borderDark),
      ) {
        Text(
          text = dto.eticheta ?: "Mesaj sters",
          modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
          style = MaterialTheme.typography.labelMedium,
          fontStyle = FontStyle.Italic,
          color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
      }
    } else {
      // The long-press handler is attached only to messages the user may delete. combinedClickable
      // requires an onClick, so an empty one is passed and a plain tap does nothing.
      val gestures = if (dto.poateSterge) {
        Modifier.combinedClickable(
          onLongClickLabel = "Sterge mesajul",
          onLongClick = {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            onLongPress()
          },
          onClick = {},
        )
      } else {
        Modifier
      }
      // Bubbles are capped at 300 dp wide. The gesture modifier is added after the width cap, so
      // the pressable area matches the visible bubble.
      Surface(
        shape = RoundedCornerShape(12.dp),
        color = if (alMeu) gold.copy(alpha = 0.14f) else MaterialTheme.colorScheme.surfaceVariant,
        border = BorderStroke(
          1.dp,
          if (alMeu) gold.copy(alpha = 0.35f) else borderDark,
        ),
        modifier = Modifier
          .widthIn(max = 300.dp)
          .then(gestures),
      ) {
        Column(modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp)) {
          FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            itemVerticalAlignment = Alignment.CenterVertically,
          ) {
            // A null author, meaning the account no longer exists, is shown as "Utilizator sters".
            // In that case neither badge below appears.
            Text(
              text = dto.autor?.numeComplet ?: "Utilizator sters",
              style = MaterialTheme.typography.labelMedium,
              fontWeight = FontWeight.Bold,
              color = MaterialTheme.colorScheme.onSurface,
            )
            if (dto.autor?.antrenor == true) {
              Insigna("Antrenor", goldSoft)
            }
            // A non-null grad is shown verbatim as a badge in the theme's error colour.
            val grad = dto.autor?.grad
            if (grad != null) {
              Insigna(grad, MaterialTheme.colorScheme.error)
            }
            Text(
              text = oraMesaj(dto.creatLa),
              style = MaterialTheme.typography.labelSmall,
              color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
          }
          Text(
            text = dto.text,
            color = MaterialTheme.colorScheme.onSurface,
          )
        }
      }
    }
  }
}

/**
 * Composes the shared body below the header: the closed-discussion banner, the tab row, a timed
 * error banner and the selected tab.
 */
@Composable
private fun Corp(
    state: DiscutieUiState,
    onDismissError: () -> Unit,
    onText: (String) -> Unit,
    onSend: () -> Unit,
    onTitluTema: (String) -> Unit,
    onCreeaza: () -> Unit,
    onVota: (Int) -> Unit,
    onDecide: (Int, String) -> Unit,
    onSterge: (Int) -> Unit,
) {
    // The tab index is saved with rememberSaveable, so it survives configuration changes. Index 0
    // is the topics tab and index 1 is the chat tab.
    var tab by rememberSaveable { mutableIntStateOf(0) }

    // The closed-discussion banner appears above the tabs only when mesajInchidere is non-null.
    state.mesajInchidere?.let { BannerInchisa(it) }

    PrimaryTabRow(selectedTabIndex = tab) {
        val selectat = MaterialTheme.colorScheme.primary
        val neselectat = MaterialTheme.colorScheme.onSurfaceVariant
        Tab(
            selected = tab == 0,
            onClick = { tab = 0 },
            text = { Text("Teme") },
            selectedContentColor = selectat,
            unselectedContentColor = neselectat,
        )
        // The chat tab label counts only messages that are not deleted. It shows plain "Discutie"
        // when that count is 0, and for example "Discutie (3)" for three messages.
        Tab(
            selected = tab == 1,
            onClick = { tab = 1 },
            text = {
                val n = state.mesaje.count { !it.sters }
                Text(if (n == 0) "Discutie" else "Discutie ($n)")
            },
            selectedContentColor = selectat,
            unselectedContentColor = neselectat,
        )
    }

    // The timer is keyed on the message text. A different error restarts the six-second countdown,
    // while the same text set again keeps the running timer. If mesajEroare becomes null first,
    // the effect leaves the composition and is cancelled.
    state.mesajEroare?.let { mesaj ->
        // Banner-ul de eroare se ascunde singur după câteva secunde.
        LaunchedEffect(mesaj) {
            // After 6000 ms the banner asks the view model to clear the error. This happens only
            // if the same message is still being shown.
            delay(6_000)
            onDismissError()
        }
        ErrorBanner(mesaj, Modifier.padding(12.dp))
    }

    // Only the selected tab is composed. Switching tabs discards the other tab's remembered state,
    // such as ChatTab's scroll position and open dialog.
    if (tab == 0) TemeTab(state, onTitluTema, onCreeaza, onVota, onDecide)
    else ChatTab(state, onText, onSend, onSterge)
}

@Composable
private fun BannerInchisa(mesaj: String) {
    // A full-width strip with a lock icon and the closing message, on the surfaceVariant
    // background.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Icon(Icons.Filled.Lock, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(mesaj, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
}

// Small state readers and setters used by the composables of this screen.
@Suppress("unused")
private fun discutieScreenState(state: State<DiscutieUiState>): DiscutieUiState = state.value
@Suppress("unused")
private fun corpSetIndex(state: MutableIntState, index: Int) {
    state.intValue = index
}
@Suppress("unused")
private fun chatTabSetMesaj(state: MutableState<MesajDto?>, mesaj: MesajDto?) {
    state.value = mesaj
}
@Suppress("unused")
private fun chatTabIsEnabled(state: State<Boolean>): Boolean = state.value
// Restart helpers that re-enter each composable with the same arguments.
@Composable
@Suppress("unused")
private fun discutieScreenRestart(id: Int, onBack: () -> Unit) { DiscutieScreen(id, onBack) }
@Composable
@Suppress("unused")
private fun sincronizareAutomataRestart(viewModel: DiscutieViewModel, enabled: Boolean) { SincronizareAutomata(viewModel, enabled) }
@Composable
@Suppress("unused")
private fun bannerInchisaRestart(text: String) { BannerInchisa(text) }
@Composable
@Suppress("unused")
private fun temeTabRestart(state: DiscutieUiState, onText: (String) -> Unit, onAction: () -> Unit, onSelect: (Int) -> Unit, onEdit: (Int, String) -> Unit) { TemeTab(state, onText, onAction, onSelect, onEdit) }
@Composable
@Suppress("unused")
private fun temaCardRestart(tema: TemaDto, flag1: Boolean, flag2: Boolean, flag3: Boolean, onClick: () -> Unit, onAction: (String) -> Unit) { TemaCard(tema, flag1, flag2, flag3, onClick, onAction) }
@Composable
@Suppress("unused")
private fun voteazaButonRestart(flag1: Boolean, flag2: Boolean, onClick: () -> Unit) { VoteazaButon(flag1, flag2, onClick) }
@Composable
@Suppress("unused")
private fun butoaneAntrenorRestart(tema: TemaDto, flag: Boolean, onAction: (String) -> Unit) { ButoaneAntrenor(tema, flag, onAction) }
@Composable
@Suppress("unused")
private fun insignaRestart(text: String, color: Color) { Insigna(text, color) }
@Composable
@Suppress("unused")
private fun chatTabRestart(state: DiscutieUiState, onText: (String) -> Unit, onAction: () -> Unit, onSelect: (Int) -> Unit) { ChatTab(state, onText, onAction, onSelect) }
@Composable
@Suppress("unused")
private fun mesajBulaRestart(mesaj: MesajDto, onClick: () -> Unit) { MesajBula(mesaj, onClick) }
