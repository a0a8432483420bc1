/*
 * Builds the home tab. It gets DashboardViewModel from the application container, reloads it on
 * every resume, and then shows one of three pages: the enrollment step while enrollment is
 * unfinished, the staff page when the data has a personal part, and the student home otherwise.
 * The staff page turns PersonalDto into a lazy list of sections. It sends each request decision to
 * the view model method that matches the request type, and it disables buttons using the
 * in-progress sets in the UI state. The remaining composables and durata are shared row and
 * formatting pieces, and all navigation leaves through the callbacks.
 */
package ro.caltalio.app.ui.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Event
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.HowToReg
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import java.time.LocalDate
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.remote.dto.AgendaIntrareDto
import ro.caltalio.app.data.remote.dto.CerereDeDecisDto
import ro.caltalio.app.data.remote.dto.EuDto
import ro.caltalio.app.data.remote.dto.EvenimentDto
import ro.caltalio.app.data.remote.dto.PersonalDto
import ro.caltalio.app.data.remote.dto.ProgramareDto
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.AvatarPersoana
import ro.caltalio.app.ui.components.DialogMotiv
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.push.IntrebarePush
import ro.caltalio.app.ui.theme.bgDark
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

/**
 * Acasa: pasul de înrolare cât timp contul nu e gata, pagina personalului (antrenor, manager) sau
 * acasa cursantului, după răspunsul dashboard-ului.
 */
@Composable
fun DashboardScreen(
    onCursuri: () -> Unit,
    onEvenimente: () -> Unit,
    onPrezenta: () -> Unit,
    onProgres: () -> Unit,
    onDiscutie: (Int) -> Unit,
    onSedintePrivate: () -> Unit,
    onInstructori: () -> Unit,
    onCursanti: (Boolean) -> Unit,
    onCotizatii: () -> Unit,
    onSedintePrimite: () -> Unit,
    onSedintaPrimita: (Int) -> Unit,
    onFisaPrezenta: (Int) -> Unit,
    onCluburi: () -> Unit,
) {
    // The cast requires the application object to be FmaApplication, whose container supplies the
    // repositories.
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    // The factory is remembered per container, so recomposition does not rebuild it. viewModel()
    // only uses it when this owner has no DashboardViewModel yet.
    val factory = remember(container) {
        SimpleViewModelFactory {
            DashboardViewModel(container.dashboardRepository, container.notificariRepository, container.cluburiRepository)
        }
    }
    val vm: DashboardViewModel = viewModel(factory = factory)
    // ui is re-read on every uiState emission, which recomposes the whole screen.
    val ui by vm.uiState.collectAsState()
    // The view model has no init load; every return to the screen reloads it.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { vm.incarca() }
    // Composed before the loading and error branches, so it stays in the tree on every path,
    // including the early return.
    IntrebarePush()

    // A local copy lets the null check smart-cast date for the rest of the function.
    val date = ui.date
    if (date == null) {
        // Only the absence of data decides this branch. Once data exists, later reloads keep the
        // page visible instead of falling back to the spinner.
        if (ui.isLoading) FullScreenLoading()
        else Column(Modifier.padding(24.dp)) {
            // A generic message is used when the view model gives no error text.
            ErrorBanner(ui.errorMessage ?: "Nu s-au putut incarca datele.")
            // Retry calls the same incarca that runs on resume.
            Button(onClick = vm::incarca, modifier = Modifier.padding(top = 12.dp), content = ComposableSingletonsDashboardScreen.ReincarcaButtonContent)
        }
        // Returning here skips the page selection, which needs non-null data.
        return
    }
    // Both values are read into locals so the when branches can smart-cast them.
    val inrolare = date.inrolare
    val personal = date.personal
    // The order matters. Unfinished enrollment wins even when personal is present, and the student
    // home is the fallback when neither applies.
    when {
        inrolare != null && !inrolare.esteOk -> PasInrolare(
            inrolare = inrolare,
            seReimprospateaza = ui.seReimprospateaza,
            seRetrageCererea = ui.seRetrageCererea,
            eroare = ui.organizerErrorMessage,
            onReimprospateaza = vm::reimprospateaza,
            onAlegeClubul = onCluburi,
            onAlegeAntrenorul = onInstructori,
            onRetrageCererea = vm::retrageCererea,
        )
        // A missing club becomes an empty name, which Antet drops because it is blank.
        personal != null -> DashboardPersonalContent(
            personal = personal,
            ui = ui,
            vm = vm,
            numeClub = date.club?.nume ?: "",
            programulMeu = date.programulMeu,
            evenimente = date.urmatoareleEvenimente,
            onPrezenta = onPrezenta,
            onCursuri = onCursuri,
            onDiscutie = onDiscutie,
            onCursanti = onCursanti,
            onCotizatii = onCotizatii,
            onSedintePrimite = onSedintePrimite,
            onSedintaPrimita = onSedintaPrimita,
            onFisaPrezenta = onFisaPrezenta,
            onEvenimente = onEvenimente,
        )
        else -> AcasaCursantScreen(
            dashboard = date,
            onVeziProgram = onCursuri,
            onVeziProgres = onProgres,
            onVeziEvenimente = onEvenimente,
            onVeziSedintePrivate = onSedintePrivate,
            onVeziInstructori = onInstructori,
            onDeschideDiscutia = onDiscutie,
        )
    }
}

/** Pagina personalului: programul, cererile de decis, fișele de verificat, cursanții și cotizațiile. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DashboardPersonalContent(
    personal: PersonalDto,
    ui: DashboardUiState,
    vm: DashboardViewModel,
    numeClub: String,
    programulMeu: List<AgendaIntrareDto>,
    evenimente: List<EvenimentDto>,
    onPrezenta: () -> Unit,
    onCursuri: () -> Unit,
    onDiscutie: (Int) -> Unit,
    onCursanti: (Boolean) -> Unit,
    onCotizatii: () -> Unit,
    onSedintePrimite: () -> Unit,
    onSedintaPrimita: (Int) -> Unit,
    onFisaPrezenta: (Int) -> Unit,
    onEvenimente: () -> Unit,
) {
    // The same URI handler opens every navigation link on this page.
    val uriHandler = LocalUriHandler.current
    // runCatching discards any exception openUri throws, for example when no app can open the
    // link, so a failed navigation does nothing instead of crashing.
    val navigheaza: (String) -> Unit = { url -> runCatching { uriHandler.openUri(url) } }
    // The current moment comes from the server-supplied acumLocal rather than the device clock.
    // azi is derived from it, so every relative day label uses the same reference.
    val acum = momentLocal(personal.acumLocal)
    // azi is also the fallback selected day for the week section.
    val azi = acum.toLocalDate()
    // The request being refused, waiting for its reason in the dialog.
    var deRefuzat by remember { mutableStateOf<CerereDeDecisDto?>(null) }

    // Pulling calls reimprospateaza rather than incarca, and the indicator follows
    // seReimprospateaza.
    PullToRefreshBox(isRefreshing = ui.seReimprospateaza, onRefresh = vm::reimprospateaza, modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = margine, end = margine, top = 24.dp, bottom = 28.dp),
        ) {
            // The hour of acum picks the greeting text in Antet.
            item { Antet(personal.eu, numeClub, acum.hour, azi) }
            // The banner only appears when organizerErrorMessage is set. The rest of the page
            // still renders below it.
            ui.organizerErrorMessage?.let { item { ErrorBanner(it, Modifier.padding(top = 12.dp)) } }

            (personal.acum.firstOrNull() ?: personal.urmatoarea)?.let { p ->
                item {
                    // The card shows the first session in acum, or else urmatorea. With both
                    // absent, no card is emitted.
                    Spacer(Modifier.height(spatiuSectiuni))
                    // The label depends on whether that session is in progress.
                    EtichetaSectiune(if (p.inDesfasurare) "Acum" else "Urmatorul antrenament")
                    // LocalDate.parse expects an ISO yyyy-MM-dd string and throws on anything
                    // else. The detail joins the relative day and the start–end range with a
                    // middle dot.
                    RandActiune(titlu = p.titlu, detaliu = "${ziuaRelativa(LocalDate.parse(p.data), azi)} · ${p.oraInceput}–${p.oraSfarsit}")
                    // When the server sends no participant count, the number of people listed
                    // stands in.
                    RandChipuri(p.persoane, p.participanti ?: p.persoane.size)
                    Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The attendance sheet is opened by session id, the same id used for the
                        // discussion button.
                        Button(
                            onClick = { onFisaPrezenta(p.id) },
                            colors = ButtonDefaults.buttonColors(containerColor = gold, contentColor = bgDark),
                            content = ComposableSingletonsDashboardPersonalContent.PrezentaButtonContent,
                        )
                        // The navigate button only exists when the session has a URL.
                        p.navigareUrl?.let { url ->
                            OutlinedButton(onClick = { navigheaza(url) }, content = ComposableSingletonsDashboardPersonalContent.NavigheazaButtonContent)
                        }
                        // The discussion is opened with the session id, not a person id.
                        OutlinedButton(onClick = { onDiscutie(p.id) }, content = ComposableSingletonsDashboardPersonalContent.DiscutieOutlinedButtonContent)
                    }
                }
            }

            // The week is built from azi and the calendar. The section is skipped entirely when no
            // day has appointments.
            val zile = saptamana(azi, personal.calendar)
            // One lazy item holds the whole week section, so its day selection state lives with
            // that item.
            if (zile.any { it.programari.isNotEmpty() }) item {
                Spacer(Modifier.height(spatiuSectiuni))
                // Passing onFisaPrezenta, rather than null, makes attendance links appear on
                // eligible rows. The detail lambda drops a null participantiText through
                // listOfNotNull, leaving just the time range.
                SectiuneSaptamana(zile, azi, navigheaza, onCursuri, { p -> onDiscutie(p.id) }, onFisaPrezenta, Modifier) { p ->
                    listOfNotNull("${p.oraInceput}–${p.oraSfarsit}", p.participantiText()).joinToString(" · ")
                }
            }

            // The whole requests block, private-session row included, shows only when total is
            // above zero.
            val cereri = personal.cereri
            if (cereri.total > 0) item {
                Spacer(Modifier.height(spatiuSectiuni))
                // The badge shows the total and the detail shows the server's summary.
                EtichetaSectiune("Cereri", numar = cereri.total, detaliu = cereri.rezumat())
                // Separators go between requests only, never before the first one.
                cereri.lista.forEachIndexed { i, c ->
                    if (i > 0) Separator()
                    // When there is no member id, the request id is the fallback. This value keys
                    // both group and enrollment decisions.
                    val membru = c.membruId ?: c.id
                    // Each request type is checked against its own in-progress set. Group requests
                    // are keyed by the pair (cursId, membru), with a missing cursId treated as 0.
                    // For example, cursId 7 and membru 12 look up (7 to 12). Any other type falls
                    // back to cereriInProcesare keyed by membru.
                    val ocupat = when (c.tip) {
                        "grupa" -> (c.cursId ?: 0) to membru in ui.grupeInProcesare
                        "intrare" -> c.id in ui.intrariInProcesare
                        "sala" -> c.id in ui.saliInProcesare
                        else -> membru in ui.cereriInProcesare
                    }
                    // Only the first warning is shown. The buttons render only when poateDecide is
                    // true; otherwise the row just informs.
                    RandActiune(
                        titlu = c.titlu,
                        detaliu = c.detaliu,
                        avertisment = c.avertismente.firstOrNull(),
                        actiuni = {
                            if (c.poateDecide) {
                                // Group and enrollment refusals go straight to the view model with
                                // no reason. Intrare and sala refusals instead store the request
                                // in deRefuzat, which opens the reason dialog.
                                TextButton(onClick = {
                                    when (c.tip) {
                                        "grupa" -> vm.decideGrupa(c.cursId ?: 0, membru, false)
                                        "intrare", "sala" -> deRefuzat = c
                                        else -> vm.decideInscriere(membru, false)
                                    }
                                }, enabled = !ocupat) { Text("Refuza", color = textMuted) }
                                // Accepting dispatches directly for every type. Intrare and sala
                                // use the request id, while group and enrollment use membru.
                                Button(
                                    onClick = {
                                        when (c.tip) {
                                            "grupa" -> vm.decideGrupa(c.cursId ?: 0, membru, true)
                                            "intrare" -> vm.decideIntrare(c.id, true)
                                            "sala" -> vm.decideSala(c.id, true)
                                            else -> vm.decideInscriere(membru, true)
                                        }
                                    },
                                    enabled = !ocupat,
                                    colors = ButtonDefaults.buttonColors(containerColor = gold, contentColor = bgDark),
                                ) { Text("Accepta") }
                            }
                        },
                    )
                }
                // Private-session requests are added after the list inside the same item. The
                // separator keeps them apart from the last request row.
                if (cereri.sedintePrivate > 0) {
                    Separator()
                    // 1 gives the singular wording, for example, and 3 gives "3 antrenamente
                    // private cerute". Tapping the row opens the received private sessions.
                    RandActiune(
                        titlu = if (cereri.sedintePrivate == 1) "1 antrenament privat cerut" else "${cereri.sedintePrivate} antrenamente private cerute",
                        detaliu = "Alege ziua si ora",
                        onClick = onSedintePrimite,
                        actiuni = ComposableSingletonsDashboardPersonalContent.ProgrameazaActionContent,
                    )
                }
            }

            // Sheets to check appear only when the list is non-empty, with their count as the
            // badge.
            if (personal.deVerificat.isNotEmpty()) item {
                Spacer(Modifier.height(spatiuSectiuni))
                EtichetaSectiune("Prezenta de verificat", numar = personal.deVerificat.size)
                personal.deVerificat.forEachIndexed { i, f ->
                    if (i > 0) Separator()
                    // The detail ends in present over reserved, for example "· 18:00 · 8 / 10".
                    // Tapping the row opens the sheet by its session id.
                    RandActiune(
                        titlu = f.titlu,
                        detaliu = "${ziLaInceput(f.data, azi)} · ${f.oraInceput} · ${f.prezenti} / ${f.rezervati}",
                        icon = Icons.Outlined.HowToReg,
                        onClick = { onFisaPrezenta(f.sesiuneId) },
                        actiuni = ComposableSingletonsDashboardPersonalContent.VerificaActionContent,
                    )
                }
            }

            // The shortcuts item is always shown. Only the first shortcut is conditional.
            item {
                Spacer(Modifier.height(spatiuSectiuni))
                EtichetaSectiune("Scurtaturi")
                // The students shortcut and its separator sit inside the same let. When cursanti
                // is null, both vanish and no separator is left dangling above Cotizatii.
                personal.cursanti?.let { puls ->
                    RandActiune(
                        titlu = "Cursantii mei",
                        detaliu = "${cursanti(puls.total)} · ${puls.activi} activi in ultimele 30 de zile",
                        icon = Icons.Outlined.Groups,
                        onClick = { onCursanti(personal.esteManager) },
                    )
                    Separator()
                }
                // The detail is null when there is no fee data, so the row then shows only its
                // title.
                RandActiune(titlu = "Cotizatii", detaliu = personal.cotizatii?.let { "Incasat ${suma(it.incasat)} din ${suma(it.deIncasat)}" }, icon = Icons.Outlined.Payments, onClick = onCotizatii)
                Separator()
                RandActiune(titlu = "Istoricul prezentei", detaliu = null, icon = Icons.Outlined.HowToReg, onClick = onPrezenta)
                Separator()
                RandActiune(titlu = "Antrenamente private primite", detaliu = null, icon = Icons.Outlined.Event, onClick = onSedintePrimite)
            }

            // The agenda header and its rows are only added when there is at least one entry.
            if (programulMeu.isNotEmpty()) {
                item { Spacer(Modifier.height(spatiuSectiuni)); EtichetaSectiune("Programul meu") }
                // Rows are addressed by index. DashboardAgendaItemContent returns a lambda that is
                // invoked with this item scope and the index.
                items(programulMeu.size) { DashboardAgendaItemContent(programulMeu, onDiscutie)(this, it) }
            }
            // The events header is always present, so its "Toate" link stays reachable even with
            // no upcoming events.
            item { Spacer(Modifier.height(spatiuSectiuni)); EtichetaSectiune("Evenimente", actiune = "Toate", onActiune = onEvenimente) }
            // Either one placeholder item or the event rows, never both.
            if (evenimente.isEmpty()) item(content = ComposableSingletonsDashboardScreen.EmptyRowNoEventsContent)
            else items(evenimente.size) { EvenimentItemContent(evenimente)(this, it) }
        }
    }

    // The dialog sits outside the pull-to-refresh box, so it overlays the whole page. Its
    // explanation falls back to the title when the request has no detail. The reason goes to
    // decideIntrare for intrare requests and to decideSala for anything else, and deRefuzat is
    // cleared afterwards.
    deRefuzat?.let { c ->
        DialogMotiv(
            titlu = "Refuzi cererea?",
            explicatie = c.detaliu ?: c.titlu,
            confirmare = "Refuza",
            onConfirma = { motiv ->
                if (c.tip == "intrare") vm.decideIntrare(c.id, false, motiv) else vm.decideSala(c.id, false, motiv)
                deRefuzat = null
            },
            onRenunta = { deRefuzat = null },
        )
    }
}

/** Antetul paginii de acasă: salutul, clubul și data, cu avatarul și gradul. */
@Composable
fun Antet(eu: EuDto?, numeClub: String, ora: Int, azi: LocalDate, modifier: Modifier = Modifier) {
    // The weighted column takes the free width, leaving the avatar its fixed size on the right.
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            // A blank club name is dropped, so the line then holds only the long date; otherwise
            // the two parts are joined with a middle dot.
            Text(
                listOfNotNull(numeClub.takeIf { it.isNotBlank() }, dataLunga(azi)).joinToString(" · "),
                color = textMuted,
                style = MaterialTheme.typography.labelMedium,
            )
            // With a known user, the greeting is followed by their first name. Without one, it is
            // the greeting alone.
            Text(
                eu?.let { "${salut(ora)}, ${prenume(it.numeComplet)}" } ?: salut(ora),
                color = textLight,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.SemiBold,
            )
            // The rank line only appears when the user has a grad.
            eu?.grad?.let { Text(it.nume, color = gold, style = MaterialTheme.typography.bodySmall) }
        }
        // No avatar is drawn when eu is null.
        eu?.let { AvatarPersoana(it.numeComplet, it.pozaUrl, 48.dp) }
    }
}

/**
 * Cele șapte zile: banda zilelor și programările zilei alese. [onPrezenta], când există, pune
 * butonul fișei de prezență pe fiecare antrenament.
 */
@Composable
internal fun SectiuneSaptamana(
    zile: List<ZiSaptamana>,
    azi: LocalDate,
    onNavigheaza: (String) -> Unit,
    onVeziProgram: () -> Unit,
    onDeschide: (ProgramareDto) -> Unit,
    onPrezenta: ((Int) -> Unit)?,
    modifier: Modifier = Modifier,
    detaliu: (ProgramareDto) -> String,
) {
    // Keyed on zile, so a new week list resets the selection. The initial day is the first day
    // with appointments, or azi when every day is empty.
    var aleasa by remember(zile) { mutableStateOf(zile.firstOrNull { it.programari.isNotEmpty() }?.data ?: azi) }
    Column(modifier) {
        EtichetaSectiune("Saptamana", actiune = "Tot programul", onActiune = onVeziProgram)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // Each day gets equal width through weight(1f). Tapping a day only changes the local
            // selection.
            zile.forEach { zi ->
                ZiInBanda(zi, esteAzi = zi.data == azi, selectata = zi.data == aleasa, onClick = { aleasa = zi.data }, modifier = Modifier.weight(1f))
            }
        }
        // If the selected date is not in zile, the list is empty and the empty message shows.
        val programari = zile.firstOrNull { it.data == aleasa }?.programari.orEmpty()
        if (programari.isEmpty()) {
            // The relative day label is lowercased to fit mid-sentence.
            Text("Nimic programat in ${ziuaRelativa(aleasa, azi).lowercase()}.", Modifier.padding(vertical = 12.dp), color = textMuted)
        }
        programari.forEachIndexed { i, p ->
            if (i > 0) Separator()
            // The attendance link is only added when onPrezenta is non-null and the type is
            // neither private nor event. The navigate link depends only on the URL.
            RandActiune(
                titlu = "${etichetaTip(p.tip)} · ${p.titlu}",
                detaliu = detaliu(p),
                culoareIcon = culoareTip(p.tip),
                onClick = { onDeschide(p) },
                actiuni = {
                    p.navigareUrl?.let { url -> LinkAuriu("Navigheaza") { onNavigheaza(url) } }
                    if (onPrezenta != null && p.tip != "privata" && p.tip != "eveniment") LinkAuriu("Prezenta") { onPrezenta(p.id) }
                },
            )
        }
    }
}

/** Un link auriu, text simplu care se apasă. */
@Composable
fun LinkAuriu(text: String, onClick: () -> Unit) {
    // clickable comes before padding, so the vertical padding is part of the touch area.
    Text(
        text,
        modifier = Modifier.clickable(onClick = onClick).padding(vertical = 8.dp),
        color = gold,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/** „45 min", „1 h", „1 h 20 min". */
internal fun durata(minute: Int): String {
    // Whole hours come from integer division and the remainder gives the minutes, for example 80
    // gives h 1 and m 20, so "1 h 20 min".
    val h = minute / 60
    val m = minute % 60
    return when {
        // Zero minutes falls here and gives "0 min".
        h == 0 -> "$m min"
        m == 0 -> "$h h"
        else -> "$h h $m min"
    }
}

/** Un rând din programul meu; atingerea deschide discuția sesiunii. */
@Composable
fun AgendaRow(e: AgendaIntrareDto, onDeschide: () -> Unit) {
    // Empty parts are dropped before joining. The click handler is passed as null when the entry
    // has no sesiuneId.
    RandActiune(
        titlu = e.titlu,
        detaliu = listOfNotNull(ziLaInceput(e.data), e.oraInceput, e.locatie).joinToString(" · "),
        icon = Icons.Outlined.Event,
        onClick = onDeschide.takeIf { e.sesiuneId != null },
    )
}

/** Un rând de eveniment. */
@Composable
fun EvenimentRow(e: EvenimentDto) {
    // No click handler is passed, so an event row is display only.
    RandActiune(
        titlu = e.titlu,
        detaliu = listOfNotNull(momentLaInceput(e.dataStart), e.locatieAfisata).joinToString(" · "),
        icon = Icons.Outlined.Event,
        culoareIcon = CuloareEveniment,
    )
}

/** Textul unei liste goale. */
@Composable
fun LazyItemScope.EmptyRow(text: String) {
    // Declared on LazyItemScope, so it can only be called from inside a lazy list item.
    Text(text, Modifier.fillMaxWidth().padding(vertical = 16.dp), color = textMuted, style = MaterialTheme.typography.bodyMedium)
}

/** Eticheta mică a unei acțiuni dintr-un rând („Programeaza", „Verifica"). */
@Composable
fun ActiuneText(text: String) {
    // The trailing spacer adds a small gap after the label.
    Text(text, color = gold, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge)
    Spacer(Modifier.width(4.dp))
}
