package ro.caltalio.app.ui.cursuri.antrenor

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import java.time.LocalDate
import ro.caltalio.app.data.remote.dto.CandidatiDto
import ro.caltalio.app.data.remote.dto.CursAntrenorDto
import ro.caltalio.app.data.remote.dto.ParticipantCursDto
import ro.caltalio.app.data.remote.dto.SesiuneCursDto
import ro.caltalio.app.ui.components.AntetDetaliu
import ro.caltalio.app.ui.components.CasetaAvertismente
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.components.RandConfirmare
import ro.caltalio.app.ui.dashboard.EtichetaSectiune
import ro.caltalio.app.ui.dashboard.Separator
import ro.caltalio.app.ui.dashboard.margine
import ro.caltalio.app.ui.dashboard.spatiuSectiuni
import ro.caltalio.app.ui.theme.accent
import ro.caltalio.app.ui.theme.surface2
import ro.caltalio.app.ui.theme.textMuted
import ro.caltalio.app.ui.theme.textStrong

/**
 * Grupele antrenorului logat: programul, antrenamentele generate, roster-ul
 * grupei și progresul fiecărui copil.
 *
 * Ruta vine cu `alId` = id-ul grupei (ruta e `cursuri-mele/{alId}`). `alId == null`
 * (deep link fără id) → ecranul de alegere a grupei. Cu id → detaliul
 * grupei: grupa, antrenamentele programate, progresul copiilor.
 */
@Composable
fun CursurileMeleScreen(
    alId: Int?,
    onBack: () -> Unit,
    onDeschideSesiune: (sesiuneId: Int) -> Unit,
    onDeschideCursant: (copilId: Int) -> Unit,
    onDeschideCurs: (cursSursaId: Int) -> Unit,
    viewModel: CursAntrenorViewModel = viewModel()
) {
    // Keyed on the route id, so this runs again whenever the id changes. A null id clears the
    // selection, so the chooser never shows details from an earlier group.
    LaunchedEffect(alId) {
        if (alId != null) viewModel.selecteaza(alId) else viewModel.inchide()
    }

    // System back always goes straight to onBack. The header's back button also calls inchide
    // first.
    BackHandler(onBack = onBack)

    if (alId == null) {
        // Opening a group selects it in the view model before navigating, so details start loading
        // before the route carries the id.
        CursAntrenorListaContent(
            state = viewModel.state.collectAsState().value,
            onInapoi = onBack,
            onReincarca = viewModel::incarca,
            onDeschideCurs = { id ->
                viewModel.selecteaza(id)
                onDeschideCurs(id)
            }
        )
    } else {
        // azi is read again on every recomposition, so past and future badges follow the current
        // date.
        CursDetaliiContent(
            stare = viewModel.detalii.collectAsState().value,
            azi = LocalDate.now(),
            onInapoi = { viewModel.inchide(); onBack() },
            onDeschideSesiunea = onDeschideSesiune,
            onDeschideCursant = onDeschideCursant,
            onGenereaza = viewModel::genereazaAntrenamentele,
            onReincarca = viewModel::reincarcaDetaliile,
            grupa = grupaActiuni(
                aPlecat = viewModel::cerePlecarea,
                revinMea = viewModel::revinMea,
                caneazaPlecarea = viewModel::caneazaPlecarea,
                candidati = viewModel::candidati,
                adauga = viewModel::adaugaInGrupa,
                elimina = viewModel::eliminaDinGrupa
            )
        )
    }
}

@Composable
private fun CursAntrenorListaContent(
    state: CursAntrenorListaState,
    onInapoi: () -> Unit,
    onReincarca: () -> Unit,
    onDeschideCurs: (Int) -> Unit
) {
    when {
        // The full-screen loader shows only when there is nothing to display. A reload with
        // courses already present keeps the list visible.
        state.seIncarca && state.cursuri.isEmpty() -> FullScreenLoading()

        // An error replaces the screen only when no courses are loaded. Otherwise the stale list
        // stays on screen.
        state.eroare != null && state.cursuri.isEmpty() -> Column(
            modifier = Modifier.fillMaxSize().padding(margine),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AntetDetaliu(eyebrow = "Grupa", numeCopil = "Grupa", subtitlu = null, onInapoi = onInapoi)
            ErrorBanner(state.eroare)
            TextButton(onClick = onReincarca) { Text("Reincearca") }
        }

        // Reached only when loading has finished with no error and the list is empty.
        state.cursuri.isEmpty() -> Column(
            modifier = Modifier.fillMaxSize().padding(margine),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AntetDetaliu(
                eyebrow = "Antrenor",
                numeCopil = "Cursurile mele",
                subtitlu = null,
                onInapoi = onInapoi
            )
            Spacer(Modifier.height(spatiuSectiuni))
            Text(
                "Nu ai niciun curs alocat.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        else -> {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = margine)
                    .padding(top = 8.dp, bottom = 32.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The subtitle switches between singular and plural: 1 gives "1 curs alocat", 3
                // gives "3 cursuri alocate".
                AntetDetaliu(
                    eyebrow = "Antrenor",
                    numeCopil = "Cursurile mele",
                    subtitlu = "${state.cursuri.size} " +
                        if (state.cursuri.size == 1) "curs alocat" else "cursuri alocate",
                    onInapoi = onInapoi
                )
                Spacer(Modifier.height(spatiuSectiuni - 8.dp))
                EtichetaSectiune(eticheta = "Cursuri")
                for ((index, curs) in state.cursuri.withIndex()) {
                    // Separators go only between rows, never above the first one.
                    if (index > 0) Separator(intrare = 56.dp)
                    RandCursAntrenor(curs = curs, onClick = { onDeschideCurs(curs.id) })
                }
            }
        }
    }
}

@Composable
fun CursDetaliiContent(
    stare: CursDetaliiUiState,
    azi: LocalDate,
    onInapoi: () -> Unit,
    onDeschideSesiunea: (sesiuneId: Int) -> Unit,
    onDeschideCursant: (copilId: Int) -> Unit,
    onGenereaza: (grupLuni: Int) -> Unit = {},
    onReincarca: () -> Unit = {},
    grupa: ActiuniGrupa = ActiuniGrupa()
) {
    val detalii = stare.detalii
    // With no details, the screen shows either the loader or an error with a retry button. The
    // return keeps the rest of the layout from reading a null detalii.
    if (detalii == null) {
        if (stare.seIncarca) {
            FullScreenLoading()
        } else {
            Column(
                modifier = Modifier.fillMaxSize().padding(margine),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AntetDetaliu(
                    eyebrow = "Grupa",
                    numeCopil = "Grupa",
                    subtitlu = null,
                    onInapoi = onInapoi
                )
                // Falls back to a fixed message when loading ended without details and without an
                // error text.
                ErrorBanner(stare.eroare ?: "Grupa nu a putut fi incarcata.")
                TextButton(onClick = onReincarca) { Text("Reincearca") }
            }
        }
        return
    }
    // These dialog flags are only remembered while details are shown. When detalii goes back to
    // null, the early return skips them, so both reset to false and any open dialog closes.
    var seAfiseazaSedinte by remember { mutableStateOf(false) }
    var seAfiseazaAlegere by remember { mutableStateOf(false) }
    val curs = detalii.curs
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = margine)
            .padding(top = 8.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ── Antet ────────────────────────────────────────────────────────
        AntetDetaliu(
            eyebrow = "Grupa · ${etichetaRol(curs.rol)}",
            numeCopil = curs.nume,
            subtitlu = listOfNotNull(
                curs.zile,
                "${curs.oraInceput}–${curs.oraSfarsit}",
                curs.stil
            ).joinToString(" · "),
            onInapoi = onInapoi
        )
        // Adresa grupei, cu pictograma de loc.
        curs.locatie?.takeIf { it.isNotBlank() }?.let { locatie ->
            Row(
                modifier = Modifier.padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Outlined.Place,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = textMuted
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    text = locatie,
                    color = textMuted,
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        // Action feedback appears above the loaded details instead of replacing them, unlike load
        // errors.
        stare.mesaj?.let {
            Spacer(Modifier.height(16.dp))
            RandConfirmare(it)
        }
        stare.eroareActiune?.let {
            Spacer(Modifier.height(12.dp))
            ErrorBanner(it)
        }

        // ── Grupa ────────────────────────────────────────────────────────
        Spacer(Modifier.height(spatiuSectiuni - 8.dp))
        // The chooser dialog opens before candidates are requested, so it can show its spinner
        // while candidati.seIncarca is true.
        SectiuneGrupa(
            grupa = detalii.grupa,
            grupaInProcesare = stare.grupaInProcesare,
            actiuni = grupa,
            onDeschideCursant = onDeschideCursant,
            onCandidati = { seAfiseazaAlegere = true; grupa.onCandidati() }
        )

        // ── Antrenamentele care urmeaza ──────────────────────────────────
        Spacer(Modifier.height(spatiuSectiuni - 8.dp))
        // The "Genereaza" action is offered only when poateGeneraAcum is true. Otherwise both
        // label and handler are null.
        EtichetaSectiune(
            eticheta = "Antrenamentele care urmeaza",
            actiuneLabel = if (detalii.poateGeneraAcum) "Genereaza" else null,
            onActiune = if (detalii.poateGeneraAcum) {
                { seAfiseazaSedinte = true }
            } else null
        )
        // The blocking reason is shown as a single-item warning list.
        detalii.motivBlocare?.let {
            Spacer(Modifier.height(8.dp))
            CasetaAvertismente(mesaje = listOf(it))
        }
        // The empty-state text mentions generating only when generating is currently allowed.
        if (detalii.viitoare.isEmpty()) {
            val text = if (detalii.poateGeneraAcum) {
                "Niciun antrenament programat. Genereaza-le pentru cateva saptamani."
            } else {
                "Niciun antrenament programat."
            }
            Text(
                text,
                color = textMuted,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(top = 8.dp)
            )
        }
        detalii.viitoare.forEachIndexed { index, dto ->
            if (index > 0) Separator(intrare = 67.dp)
            RandSesiune(dto = dto, azi = azi, onClick = { onDeschideSesiunea(dto.id) })
        }

        // ── Ultimele antrenamente (trecute) ──────────────────────────────
        if (detalii.trecute.isNotEmpty()) {
            Spacer(Modifier.height(spatiuSectiuni - 8.dp))
            EtichetaSectiune(eticheta = "Ultimele antrenamente")
            detalii.trecute.forEachIndexed { index, dto ->
                if (index > 0) Separator(intrare = 67.dp)
                RandSesiune(dto = dto, azi = azi, onClick = { onDeschideSesiunea(dto.id) })
            }
        }

        // ── Progres (participantii grupei) ───────────────────────────────
        Spacer(Modifier.height(spatiuSectiuni - 8.dp))
        // Passes null instead of 0 when the group has no participants.
        EtichetaSectiune(
            eticheta = "Progres",
            contor = detalii.participanti.size.takeIf { it > 0 }
        )
        if (detalii.participanti.isEmpty()) {
            Text(
                "Nu vine inca nimeni la aceasta grupa.",
                color = textMuted,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(top = 8.dp)
            )
        }
        detalii.participanti.forEachIndexed { index, dto ->
            if (index > 0) Separator(intrare = 56.dp)
            RandParticipant(dto = dto, onClick = { onDeschideCursant(dto.id) })
        }
    }

    // The dialog closes right after onGenereaza is called, without waiting for generation to
    // finish.
    if (seAfiseazaSedinte) {
        GenereazaSedinte(
            curs = curs,
            onGenereaza = { grup -> onGenereaza(grup); seAfiseazaSedinte = false },
            onAnuleaza = { seAfiseazaSedinte = false }
        )
    }

    // Choosing a child closes the dialog straight after onAdauga. Cancelling or dismissing only
    // closes it.
    if (seAfiseazaAlegere) {
        AlegeInGrupa(
            candidati = stare.candidati,
            onAdauga = { copilId ->
                grupa.onAdauga(copilId)
                seAfiseazaAlegere = false
            },
            onAnuleaza = { seAfiseazaAlegere = false }
        )
    }
}

@Composable
private fun RandSesiune(dto: SesiuneCursDto, azi: LocalDate, onClick: () -> Unit) {
    // dataRealizarii must be an ISO-8601 date (year-month-day). Any other format makes
    // LocalDate.parse throw while composing.
    val data = LocalDate.parse(dto.dataRealizarii)
    // When the session date equals azi, both flags are false, so today counts as neither past nor
    // future.
    val status = statusSesiune(
        stare = dto.stare,
        ziuaTrecuta = data.isBefore(azi),
        ziuaViitoare = data.isAfter(azi)
    )
    ItemRow(
        title = dto.subcategorieNume,
        subtitle = "${rotunjeste(dto.durataOre)} h · ${etichetaStiluri(dto.cursStil)}",
        meta = etichetaCuLuna(dto.dataRealizarii),
        badge = status?.let {
            // Only IN_CURS and EFECTUAT get the dot. A null status shows no badge at all.
            Badge(
                text = it.text,
                tone = it.tone,
                dot = it == StatusVizual.IN_CURS || it == StatusVizual.EFECTUAT
            )
        },
        onClick = onClick
    )
}

@Composable
private fun RandParticipant(dto: ParticipantCursDto, onClick: () -> Unit) {
    // The title is surname then first name, and meta shows the participant's ore followed by
    // "ore".
    ItemRow(
        title = "${dto.nume} ${dto.prenume}",
        subtitle = "Categorie: ${dto.categorie}",
        meta = "${dto.ore} ore",
        onClick = onClick
    )
}

/** Dialogul de generare a antrenamentelor din programul grupei, pe perioada aleasa. */
@Composable
private fun GenereazaSedinte(
    curs: CursAntrenorDto,
    onGenereaza: (grupLuni: Int) -> Unit,
    onAnuleaza: () -> Unit
) {
    // 1 saptamana / 1 luna / 3 luni
    val optiuni = listOf(1 to "1 săptămână", 4 to "1 lună", 12 to "3 luni")
    // The default of 4 preselects the "1 lună" chip. The stored value is always one of 1, 4 or 12,
    // taken from optiuni.
    var luni by remember { mutableStateOf(4) }
    AlertDialog(
        onDismissRequest = onAnuleaza,
        containerColor = surface2,
        title = {
            Text("Generează antrenamentele din program", color = textStrong)
        },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(
                    text = "Sunt trimise automat sesiunile din programul aprobat " +
                        "al grupei (${curs.zile} ${curs.oraInceput}–${curs.oraSfarsit}), " +
                        "cu numele oficiale din sistem.",
                    color = textMuted,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text("Pentru:", color = textStrong)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Exactly one chip is selected, the one whose value equals luni.
                    optiuni.forEach { (n, etichetaOptiune) ->
                        FilterChip(
                            selected = luni == n,
                            onClick = { luni = n },
                            label = { Text(etichetaOptiune) }
                        )
                    }
                }
                Text(
                    text = "Se pornește de la astăzi. Atenție: zilele deja " +
                        "generate se reproiectează ca să rămână doar ce trimite " +
                        "programul. Orice notă scrisă pe o zi apărută pe două " +
                        "mecanisme de generare va fi ștearsă. Generarea durează " +
                        "până la jumătate de minut.",
                    color = textMuted,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        },
        confirmButton = {
            TextButton(onClick = { onGenereaza(luni) }) { Text("Generează antrenamentele") }
        },
        dismissButton = {
            TextButton(onClick = onAnuleaza) { Text("Renunță") }
        }
    )
}

/** Alege un copil din lista de candidati si il adauga in grupa. */
@Composable
private fun AlegeInGrupa(
    candidati: CandidatiDto,
    onAdauga: (copilId: Int) -> Unit,
    onAnuleaza: () -> Unit
) {
    // The dialog has no confirm action of its own. Tapping a row is what adds the child, and the
    // single button only cancels.
    AlertDialog(
        onDismissRequest = onAnuleaza,
        containerColor = surface2,
        title = { Text("Adaugă în grupă", color = textStrong) },
        text = {
            val copii = candidati.copii
            when {
                // The spinner shows only while loading with no list yet. A reload over an existing
                // list keeps the rows.
                candidati.seIncarca && copii.isNullOrEmpty() -> {
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) { CircularProgressIndicator(color = accent) }
                }
                // A null list and an empty list are both shown as "no other children".
                copii.isNullOrEmpty() -> Text(
                    "Nu sunt alți copii de adăugat.",
                    color = textMuted,
                    style = MaterialTheme.typography.bodyMedium
                )
                else -> Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 320.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    copii.forEachIndexed { index, copil ->
                        if (index > 0) Separator(intrare = 0.dp)
                        ItemRow(
                            title = "${copil.nume} ${copil.prenume}",
                            subtitle = buildString {
                                // A blank category becomes "—". The level is appended only when
                                // its label is not blank, so blank category and blank level give
                                // just "—".
                                append(copil.categorie.ifBlank { "—" })
                                val nivelGrupa = eticheta(copil.grupaNivel)
                                if (nivelGrupa.isNotBlank()) append(" · ").append(nivelGrupa)
                            },
                            onClick = { onAdauga(copil.id) }
                        )
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onAnuleaza) { Text("Renunță") }
        }
    )
}
