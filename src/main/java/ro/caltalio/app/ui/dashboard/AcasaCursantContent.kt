/*
 * Renders a student's home dashboard in Jetpack Compose from the state of an
 * AcasaCursantViewModel, plus a few fields taken directly from the DashboardResponse passed in.
 * The screen reloads through the view model on every resume, on pull-to-refresh, on retry, and
 * when its local clock says the next session has started or ended. Between loads, a minute counter
 * taken from the load time is subtracted from the server's minute offsets, so countdowns keep
 * moving without a request. The next-session card, its action buttons and the attendance card
 * report taps as callbacks that either call the view model (nuVin, amFost) or navigate. The view
 * model's inProcesare id set disables buttons whose request is still pending.
 */
package ro.caltalio.app.ui.dashboard

import android.os.SystemClock
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.outlined.EventAvailable
import androidx.compose.material.icons.outlined.Flag
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.Lightbulb
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import java.time.LocalDate
import kotlinx.coroutines.delay
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.remote.dto.DashboardResponse
import ro.caltalio.app.data.remote.dto.DeConfirmatDto
import ro.caltalio.app.data.remote.dto.EvenimentDto
import ro.caltalio.app.data.remote.dto.ProgramareDto
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.AvatarPersoana
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.theme.bgDark
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.goldSoft
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

/**
 * Ecranul Acasa al cursantului: antetul, urmatorul antrenament, saptamana,
 * progresul, urmatorul eveniment si antrenorii, cu pull-to-refresh.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AcasaCursantScreen(
    dashboard: ro.caltalio.app.data.remote.dto.DashboardResponse,
    onVeziProgram: () -> Unit,
    onVeziProgres: () -> Unit,
    onVeziEvenimente: () -> Unit,
    onVeziSedintePrivate: () -> Unit,
    onVeziInstructori: () -> Unit,
    onDeschideDiscutia: (Int) -> Unit,
) {
    // ViewModel-ul se creeaza din containerul aplicatiei.
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    // The factory lambda is remembered per container, so recompositions reuse the same instance
    // instead of building a new one each time.
    val creeaza = remember(container) {
        { AcasaCursantViewModel(container.cursantRepository, container.cursuriRepository) }
    }
    // viewModel() calls the factory only when no AcasaCursantViewModel exists yet in the current
    // ViewModelStore, so later compositions get the existing instance with its state.
    val cursantViewModel: AcasaCursantViewModel = viewModel(factory = SimpleViewModelFactory(creeaza))

    val ui by cursantViewModel.uiState.collectAsState()
    // Fires incarca on every ON_RESUME, so coming back to this screen from another screen or from
    // the background reloads the data; the resume seen when the effect first enters the
    // composition starts the first load too.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { cursantViewModel.incarca() }

    val date = ui.date
    // With no data there are two cases: a load in progress shows the full-screen spinner,
    // otherwise an error banner shows with a generic fallback message when eroare is null.
    if (date == null) {
        if (ui.seIncarca) FullScreenLoading()
        else Column(
            Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ErrorBanner(ui.eroare ?: "Nu s-au putut incarca datele.")
            // Retry simply calls incarca again; the same branch then shows the spinner while
            // seIncarca is true.
            Button(onClick = { cursantViewModel.incarca() }, modifier = Modifier.padding(top = 12.dp)) {
                Text("Reincearca")
            }
        }
        // The early return keeps everything below from reading the null data.
        return
    }

    val uriHandler = LocalUriHandler.current
    // Exceptions from openUri, for example when no installed app can open the link, are swallowed
    // by runCatching, so a tap on a navigation link then does nothing instead of crashing.
    val navigheaza: (String) -> Unit = { url -> runCatching { uriHandler.openUri(url) } }

    // Minutele trecute de la ultima incarcare, recalculate la fiecare 15 secunde.
    val ancora = ui.incarcatLa
    // produceState is keyed on incarcatLa, so each new load restarts the counter at 0 and the loop
    // recomputes it from the new anchor; because the value is compared with
    // SystemClock.elapsedRealtime, incarcatLa has to be stamped with that same clock.
    val minuteTrecute by produceState(0, ancora) {
        while (true) {
            // Example: incarcatLa = 1_000_000 and now = 1_150_000 give 150_000 / 60_000 = 2
            // minutes after integer division; since the loop wakes only every 15 seconds, the
            // value can lag the real minute by up to 15 seconds, and coerceAtLeast(0) keeps it
            // from going negative.
            value = (((SystemClock.elapsedRealtime() - ui.incarcatLa) / 60_000)
                .toInt()).coerceAtLeast(0)
            delay(15_000)
        }
    }

    val acum = momentLocal(date.acumLocal)
    val azi = acum.toLocalDate()

    // Cand, dupa ceasul local, urmatoarea programare a inceput sau s-a terminat,
    // datele se reincarca.
    val urmatoarea = date.urmatoarea
    // Offsets from the server count minutes from the moment of loading, so the minutes elapsed
    // since then are subtracted. With inceputInMin = 10 and minuteTrecute = 10 the start is reached
    // and this turns true. The same happens once panaLaSfarsitMin minus minuteTrecute reaches 0.
    val programareDepasitaLocal = urmatoarea != null && (
        (urmatoarea.panaLaSfarsitMin - minuteTrecute) <= 0 ||
            (!urmatoarea.inDesfasurare && (urmatoarea.inceputInMin - minuteTrecute) <= 0))
    // Keyed on the boolean, the effect runs only when the value flips; the reload brings fresh
    // offsets and a new incarcatLa, which resets minuteTrecute to 0 and normally turns the flag
    // false again, and if it stays true the key does not change, so no second reload starts from
    // here.
    LaunchedEffect(programareDepasitaLocal) {
        if (programareDepasitaLocal) cursantViewModel.incarca()
    }

    // ───────────────────────────────────────────────────────── pull-to-refresh

    val refreshState = rememberPullToRefreshState()
    // A pull calls reimprospateaza, a separate entry point from incarca, and the indicator stays
    // up while ui.seReimprospateaza is true; the custom indicator only restyles the default one
    // with surfaceVariant and gold.
    PullToRefreshBox(
        isRefreshing = ui.seReimprospateaza,
        onRefresh = { cursantViewModel.reimprospateaza() },
        modifier = Modifier.fillMaxSize(),
        state = refreshState,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = refreshState,
                isRefreshing = ui.seReimprospateaza,
                modifier = Modifier.align(Alignment.TopCenter),
                containerColor = MaterialTheme.colorScheme.surfaceVariant,
                color = gold,
            )
        },
    ) {
        // Pull-to-refresh reacts through nested scrolling, so the whole dashboard is one
        // vertically scrollable column inside the box.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = margine)
                .padding(top = 24.dp, bottom = 28.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
        // Antet
        ro.caltalio.app.ui.dashboard.Antet(date.eu, dashboard.club?.nume ?: "", acum.hour, azi, Modifier.aparitie(0))
        Spacer(Modifier.height(24.dp))

        // At most one banner is shown: eroareActiune wins, and because its let block ends with a
        // Spacer call returning Unit, the elvis branch with the general eroare runs only when
        // eroareActiune is null.
        ui.eroareActiune?.let {
            ErrorBanner(it)
            Spacer(Modifier.height(12.dp))
        } ?: ui.eroare?.let {
            ErrorBanner(it)
            Spacer(Modifier.height(12.dp))
        }

        // Capul cursantului
        ro.caltalio.app.ui.dashboard.CapulCursantului(
            dto = urmatoarea,
            azi = azi,
            minutNow = minuteTrecute,
            areGrupa = date.areGrupa,
            inProcesare = urmatoarea != null && urmatoarea.id in ui.inProcesare,
            onNavigheaza = navigheaza,
            onDiscutie = onDeschideDiscutia,
            onNuVin = { cursantViewModel.nuVin(it) },
            onVeziProgram = onVeziProgram,
            onVeziInstructori = onVeziInstructori,
            onVeziSedintePrivate = onVeziSedintePrivate,
            modifier = Modifier.aparitie(1),
        )

        // Fara grupa: indemn spre program, sub capul cursantului.
        if (urmatoarea != null && !date.areGrupa) {
            // The prompt appears only when there is a next session but no group; with no next
            // session, FaraAntrenament already shows the group invitation inside the card.
            Spacer(Modifier.height(16.dp))
            RandActiune(
                titlu = "Intra intr-o grupa",
                detaliu = "Vii implicit la fiecare antrenament, fara sa mai rezervi.",
                icon = Icons.Outlined.Groups,
                onClick = onVeziProgram,
                liniiDetaliu = 2,
                modifier = Modifier.aparitie(2),
            )
        }

        // The amFost taps here and the nuVin tap on the next session share the same inProcesare
        // set, which receives programare ids from one and sesiuneId values from the other.
        if (date.deConfirmat.isNotEmpty()) {
            Spacer(Modifier.height(spatiuSectiuni))
            ro.caltalio.app.ui.dashboard.CardAiFost(
                sedinte = date.deConfirmat,
                inProcesare = ui.inProcesare,
                onAmFost = { cursantViewModel.amFost(it) },
                modifier = Modifier.aparitie(2),
            )
        }

        // Sapte zile

        val zile = saptamana(azi, date.calendar)
        // The week section is skipped entirely when none of the days returned by saptamana holds a
        // programare, so an empty week takes no space.
        if (zile.any { it.programari.isNotEmpty() }) {
            Spacer(Modifier.height(spatiuSectiuni))
            // Tapping a programare sends a private session to the private-sessions screen and any
            // other type to the discussion for its id; detaliuRandCursant is handed over as the
            // ProgramareDto-to-text function.
            ro.caltalio.app.ui.dashboard.SectiuneSaptamana(
                zile,
                azi,
                navigheaza,
                onVeziProgram,
                { p ->
                    if (p.tip == "privata") onVeziSedintePrivate() else onDeschideDiscutia(p.id)
                },
                null,
                Modifier.aparitie(3),
                ::detaliuRandCursant,
            )
        }

        // Progresul tau
        Spacer(Modifier.height(spatiuSectiuni))
        Column(Modifier.aparitie(4)) {
            EtichetaSectiune("Progresul tau", actiune = "Detalii", onActiune = onVeziProgres)
            // An empty drum shows only a placeholder line; otherwise each item is a RandDrum with
            // a Separator between consecutive items and never before the first.
            if (date.drum.isEmpty()) {
                Text("Progresul apare dupa primele antrenamente.", Modifier.padding(vertical = 12.dp), color = textMuted, style = MaterialTheme.typography.bodyMedium)
            } else date.drum.forEachIndexed { i, p ->
                if (i > 0) Separator()
                RandDrum(p)
            }
            // The 30-day attendance count comes from the dashboard parameter, not from the view
            // model state, and the line is hidden when the count is 0.
            if (dashboard.prezente30Zile > 0) {
                Text(
                    "${antrenamente(dashboard.prezente30Zile)} in ultimele 30 de zile.",
                    modifier = Modifier.padding(top = 4.dp), color = textMuted, style = MaterialTheme.typography.bodySmall,
                )
            }
        }


        // Urmatorul eveniment
        val eveniment = dashboard.urmatoareleEvenimente.firstOrNull()
        // Only the first entry of dashboard.urmatoareleEvenimente is shown; the list comes from
        // the dashboard parameter, so it changes only when the caller passes a new dashboard, not
        // when the view model reloads.
        if (eveniment != null) {
            Spacer(Modifier.height(spatiuSectiuni))
            Column(Modifier.aparitie(5)) {
                EtichetaSectiune("Urmatorul eveniment", actiune = "Toate", onActiune = onVeziEvenimente)
                RandActiune(
                    titlu = eveniment.titlu,
                    detaliu = detaliuEveniment(eveniment, azi),
                    icon = Icons.Outlined.Flag,
                    onClick = onVeziEvenimente,
                )
            }
        }

        // Antrenorii tai
        if (date.antrenori.isNotEmpty()) {
            Spacer(Modifier.height(spatiuSectiuni))
            Column(Modifier.aparitie(6)) {
                EtichetaSectiune("Antrenorii tai", actiune = "Toti antrenorii", onActiune = onVeziInstructori)
                date.antrenori.forEach { a ->
                    Row(
                        Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        AvatarPersoana(a.numeComplet, a.pozaUrl, 40.dp)
                        Spacer(Modifier.width(14.dp))
                        Text(a.numeComplet, style = MaterialTheme.typography.bodyLarge, color = textLight)
                    }
                }
                // The private-session link lives only inside this section, so a student with an
                // empty antrenori list does not see it here.
                LinkAuriu("Cere un antrenament privat antrenorului tau", onVeziSedintePrivate)
            }
        }

        // Subsol
        Spacer(Modifier.height(36.dp))
        // The footer reads the same minute counter as the countdowns: at 0 it shows the
        // pull-to-refresh hint, and from 1 on it shows the whole minutes elapsed, e.g. 3 a little
        // over three minutes after the load.
        Text(
            if (minuteTrecute == 0) "Actualizat acum · trage in jos pentru reimprospatare"
            else "Actualizat acum $minuteTrecute min",
            Modifier.fillMaxWidth(),
            color = textMuted.copy(alpha = 0.7f),
            style = MaterialTheme.typography.labelSmall,
            textAlign = TextAlign.Center,
        )

        }
    }
}

// ════════════════════════════════════════════════════════════════════════ CAPUL

private fun etichetaIncepeScurt(min: Int): String = if (min >= 60) "peste ${min / 60} h" else etichetaIncepe(min)

/**
 * Checks private first, then waiting list, then the default, and listOfNotNull drops null parts; a
 * private session with instructor null and locatie "Sala A" gives "Antrenament privat · Sala A",
 * and a plain course with no location gives just "Vii".
 */
internal fun detaliuRandCursant(p: ProgramareDto): String = when {
    p.tip == "privata" -> listOfNotNull("Antrenament privat", p.instructor, p.locatie).joinToString(" · ")
    p.peLista -> listOfNotNull("Pe lista de asteptare", p.locatie).joinToString(" · ")
    else -> listOfNotNull("Vii", p.locatie).joinToString(" · ")
}

/**
 * Joins the capitalised event type, the start label from momentLaInceput and the city, leaving out
 * the start label when it is blank and the city when it is null or blank.
 */
private fun detaliuEveniment(e: EvenimentDto, azi: LocalDate): String {
    // Only the first character is uppercased, so tip "concurs" becomes "Concurs" while the rest
    // stays as sent.
    val tip = e.tip.replaceFirstChar { it.uppercase() }
    val cand = momentLaInceput(e.dataStart, azi)
    return listOfNotNull(tip, cand.takeIf { it.isNotBlank() }, e.oras?.takeIf { it.isNotBlank() }).joinToString(" · ")
}

/**
 * Draws the next-session card; its countdowns subtract minutNow from the DTO offsets, so they
 * advance between loads on the screen's 15-second tick.
 */
@Composable
private fun CapulCursantului(
    dto: ProgramareDto?,
    azi: LocalDate,
    minutNow: Int,
    areGrupa: Boolean,
    inProcesare: Boolean,
    onNavigheaza: (String) -> Unit,
    onDiscutie: (Int) -> Unit,
    onNuVin: (Int) -> Unit,
    onVeziProgram: () -> Unit,
    onVeziInstructori: () -> Unit,
    onVeziSedintePrivate: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shapeCard = RoundedCornerShape(28.dp)
    Column(
        modifier
            .fillMaxWidth()
            .clip(shapeCard)
            .background(MaterialTheme.colorScheme.surface)
            .luminaCalda()
            .border(1.dp, gold.copy(alpha = 0.22f), shapeCard)
            .padding(22.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

    // With no next session the card shows FaraAntrenament inside the same styled column;
    // return@Column leaves only the content lambda, so the card frame still renders.
    if (dto == null) {
        FaraAntrenament(areGrupa, onVeziProgram, onVeziInstructori)
        return@Column
    }

    // An unparseable date falls back to today, which sends the right-hand label down the data ==
    // azi branch.
    val data = runCatching { LocalDate.parse(dto.data) }.getOrDefault(azi)
    // inCate may go negative once the start passes, while pana is clamped at 0 so the
    // remaining-time label never gets a negative duration.
    val inCate = dto.inceputInMin - minutNow
    val pana = (dto.panaLaSfarsitMin - minutNow).coerceAtLeast(0)
    // A session counts as live either when the server flagged it as running at load time or once
    // the local countdown reaches 0, so the card switches state without waiting for the reload the
    // screen starts at that point.
    val live = dto.inDesfasurare || inCate <= 0

    // eticheta + cate-i
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (live) {
            PunctLive(); Spacer(Modifier.width(8.dp))
        }
        Text(
            if (live) "IN DESFASURARE" else "URMATORUL ANTRENAMENT",
            color = if (live) culoareLive else textMuted,
            style = MaterialTheme.typography.labelMedium.copy(
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 1.8.sp,
            ),
        )
        Spacer(Modifier.weight(1f))
        // The label picks the first matching case: live shows the remaining time, a session dated
        // today shows etichetaIncepe(inCate), another day less than 24 hours away shows the
        // relative day plus the short label, and anything later shows only the relative day.
        Text(
            text = when {
                live -> "mai sunt ${durata(pana)}"
                data == azi -> etichetaIncepe(inCate)
                // Example: a session dated tomorrow with inCate = 600 passes 600 < 1440, and the
                // short label is "peste 10 h" because 600 >= 60 and 600 / 60 = 10; 150 minutes
                // would give "peste 2 h", and under 60 the full etichetaIncepe text is used.
                inCate < 24 * 60 -> "${ziuaRelativa(data, azi).replaceFirstChar { it.uppercase() }} · ${etichetaIncepeScurt(inCate)}"
                else -> ziuaRelativa(data, azi).replaceFirstChar { it.uppercase() }
            },
            color = gold,
            style = MaterialTheme.typography.labelLarge.merge(cifreTabulare),
        )
    }
    Spacer(Modifier.height(14.dp))

    // ora mare + interval
    Row(verticalAlignment = Alignment.Bottom) {
        Text(
            dto.oraInceput,
            color = textLight,
            style = MaterialTheme.typography.displayMedium.copy(
                fontWeight = FontWeight.Light, letterSpacing = (-1).sp,
            ).merge(cifreTabulare),
        )
        Text(
            "  –  ${dto.oraSfarsit}",
            modifier = Modifier.padding(bottom = 8.dp),
            color = textMuted,
            style = MaterialTheme.typography.titleMedium.merge(cifreTabulare),
        )
    }
    Spacer(Modifier.height(4.dp))

    // titlu
    Text(
        dto.titlu,
        color = textLight,
        style = MaterialTheme.typography.titleLarge,
        fontWeight = FontWeight.SemiBold,
        maxLines = 2, overflow = TextOverflow.Ellipsis,
    )

    // detaliu + instructor
    listOfNotNull(dto.detaliu, dto.instructor?.let { "cu $it" })
        .joinToString(" · ").takeIf { it.isNotBlank() }?.let {
            Text(
                it,
                modifier = Modifier.padding(top = 2.dp), color = textMuted,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

    // locatie + sala
    listOfNotNull(dto.sala, dto.locatie).joinToString(", ").takeIf { it.isNotBlank() }?.let {
        Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.Top) {
            Icon(Icons.Outlined.Place, null, Modifier.size(16.dp).padding(top = 2.dp), textMuted)
            Spacer(Modifier.width(6.dp))
            Text(
                it,
                color = textMuted, style = MaterialTheme.typography.bodyMedium,
                maxLines = 2, overflow = TextOverflow.Ellipsis,
            )
        }
    }

    // progresul in desfasurare
    if (live && dto.durataMin > 0) {
        Spacer(Modifier.height(18.dp))
        // The bar fills with elapsed over total time: durataMin = 90 and pana = 30 give (90 - 30)
        // / 90 ≈ 0.67; the durataMin > 0 check above keeps the division from being by zero.
        BaraProgres(
            fractie = (dto.durataMin - pana).toFloat() / dto.durataMin,
            grosime = 3.dp,
            culoare = culoareLive,
        )
    }

    // tema
    if (dto.teme.isNotEmpty()) {
        Row(Modifier.padding(top = 14.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Outlined.Lightbulb, null, Modifier.size(18.dp), goldSoft)
            Spacer(Modifier.width(8.dp))
            Text(
                "Tema: ${dto.teme.joinToString(", ")}",
                color = goldSoft,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 2, overflow = TextOverflow.Ellipsis,
            )
        }
    }
    if (dto.peLista) {
        Text(
            "Esti pe lista de asteptare.",
            modifier = Modifier.padding(top = 10.dp),
            color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium,
        )
    }

    // ─────────── acțiuni
    val navigare = dto.navigareUrl
    // Anularea prezentei se ofera doar pentru cursurile care n-au inceput si nu sunt pe lista de asteptare.
    val arePrezenta = dto.tip == "curs" && !live && !dto.peLista
    // The spacer and action row are added only when at least one of the four buttons will show, so
    // a session with no actions gets no empty gap.
    if (navigare != null || dto.discutie || dto.tip == "privata" || arePrezenta) {
        Spacer(Modifier.height(20.dp))
        ro.caltalio.app.ui.dashboard.ActiuniHero(
            navigare = navigare, onNavigheaza = onNavigheaza,
            discutie = dto.discutie, onDiscutie = { onDiscutie(dto.id) },
            privata = dto.tip == "privata", onPrivate = onVeziSedintePrivate,
            nuVin = arePrezenta, nuVinBlocat = inProcesare, onNuVin = { onNuVin(dto.id) },
        )
    }
    }
}

/**
 * Lays the optional buttons out in a FlowRow so they wrap onto new lines on narrow widths; each
 * appears only when its flag or URL is present, in fixed order: navigation, discussion, private
 * sessions, cancel attendance.
 */
@Composable
private fun ActiuniHero(
    navigare: String?, onNavigheaza: (String) -> Unit,
    discutie: Boolean, onDiscutie: () -> Unit,
    privata: Boolean, onPrivate: () -> Unit,
    nuVin: Boolean, nuVinBlocat: Boolean, onNuVin: () -> Unit,
) {
    androidx.compose.foundation.layout.FlowRow(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        navigare?.let {
            Button(
                onClick = { onNavigheaza(it) }, shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(
                    containerColor = gold,
                    contentColor = bgDark,
                ),
                contentPadding = PaddingValues(horizontal = 18.dp, vertical = 10.dp),
            ) { Icon(Icons.Outlined.Place, null, Modifier.size(18.dp)); Spacer(Modifier.width(8.dp)); Text("Navigheaza") }
        }
        if (discutie) {
            OutlinedButton(
                onClick = onDiscutie, shape = RoundedCornerShape(50),
                border = BorderStroke(1.dp, hairline),
                contentPadding = PaddingValues(horizontal = 18.dp, vertical = 10.dp),
            ) { Icon(Icons.AutoMirrored.Outlined.Chat, null, Modifier.size(18.dp)); Spacer(Modifier.width(8.dp)); Text("Deschide discutia") }
        }
        if (privata) {
            OutlinedButton(
                onClick = onPrivate, shape = RoundedCornerShape(50),
                border = BorderStroke(1.dp, hairline),
                contentPadding = PaddingValues(horizontal = 18.dp, vertical = 10.dp),
            ) { Icon(Icons.Outlined.Person, null, Modifier.size(18.dp)); Spacer(Modifier.width(8.dp)); Text("Sedintele tale private") }
        }
        // The cancel button stays visible while its request is pending but is disabled through
        // nuVinBlocat, which the caller sets when the session id is in inProcesare.
        if (nuVin) {
            OutlinedButton(
                onClick = onNuVin, enabled = !nuVinBlocat, shape = RoundedCornerShape(50),
                border = BorderStroke(1.dp, gold.copy(alpha = 0.5f)),
                contentPadding = PaddingValues(horizontal = 18.dp, vertical = 10.dp),
            ) { Text("O anulezi") }
        }
    }
}

/**
 * Fills the hero card when there is no next session: with a group it reports no sessions in the
 * coming two weeks and links to the schedule, and without one it invites the student to join a
 * group and offers the schedule and the coaches as two buttons.
 */
@Composable
private fun FaraAntrenament(areGrupa: Boolean, onVeziProgram: () -> Unit, onVeziInstructori: () -> Unit) {
    Text(
        "URMATORUL ANTRENAMENT",
        color = textMuted,
        style = MaterialTheme.typography.labelMedium.copy(
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 1.8.sp,
        ),
    )
    Spacer(Modifier.height(14.dp))
    if (areGrupa) {
        // Cu grupa: doar un mesaj si un link spre program.
        Icon(Icons.Outlined.EventAvailable, null, Modifier.size(28.dp), gold)
        Spacer(Modifier.height(12.dp))
        Text(
            "Grupele tale n-au antrenamente in urmatoarele doua saptamani.",
            color = textLight, style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(Modifier.height(14.dp))
        LinkAuriu("Vezi programul", onVeziProgram)
    } else {
        Text("Alege-ti grupa", color = textLight, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(6.dp))
        Text(
            "Cere sa intri intr-o grupa: iti raspunde antrenorul ei. De atunci vii la fiecare antrenament si spui doar cand nu poti.",
            color = textMuted, style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            Button(
                onClick = onVeziProgram, shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(
                    containerColor = gold,
                    contentColor = bgDark,
                ),
                contentPadding = PaddingValues(horizontal = 18.dp, vertical = 10.dp),
            ) { Text("Vezi programul") }
            OutlinedButton(
                onClick = onVeziInstructori, shape = RoundedCornerShape(50),
                border = BorderStroke(1.dp, hairline),
                contentPadding = PaddingValues(horizontal = 18.dp, vertical = 10.dp),
            ) { Text("Vezi antrenorii") }
        }
    }
}

// ════════════════════════════════════════════════════════════════════ AI-FOST

/**
 * Cardul cu sedintele trecute a caror prezenta nu e confirmata; fiecare rand
 * are un buton de confirmare, inactiv cat timp sedinta e in procesare.
 */
@Composable
fun CardAiFost(
    sedinte: List<DeConfirmatDto>,
    inProcesare: Set<Int>,
    onAmFost: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val shapeCard = RoundedCornerShape(20.dp)
    Column(
        modifier
            .fillMaxWidth()
            .clip(shapeCard)
            .border(1.dp, hairline, shapeCard)
            .padding(horizontal = 18.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            "Ai fost la antrenament?",
            color = textLight,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            "Confirma prezenta cu un click.",
            modifier = Modifier.padding(top = 2.dp), color = textMuted,
            style = MaterialTheme.typography.bodySmall,
        )
        // Each row's button sends that row's sesiuneId and is disabled only while that id is in
        // inProcesare, so a pending row is blocked while the others stay tappable.
        sedinte.forEachIndexed { i, s ->
            if (i > 0) Separator()
            // The detail joins ziLaInceput of the session date with the start–end hours exactly as
            // the server sent them.
            RandActiune(
                titlu = s.titlu,
                detaliu = "${ziLaInceput(s.data)} · ${s.oraInceput}–${s.oraSfarsit}",
                actiuni = {
                    Button(
                        onClick = { onAmFost(s.sesiuneId) },
                        enabled = s.sesiuneId !in inProcesare,
                        shape = RoundedCornerShape(50),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = gold,
                            contentColor = bgDark,
                        ),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                    ) { Text("Am fost") }
                },
            )
        }
    }
}
