/*
 * Shows the club's training schedule and groups, and lets the user book, cancel and manage group
 * membership. CursuriScreen chooses what to show: staff switch between PrezentaScreen and the
 * schedule, and everyone else sees only the schedule. ProgramClub gets a CursuriViewModel from the
 * application container and collects its uiState. While an enrollment step is pending, that step
 * replaces the whole schedule. Otherwise it draws style filters, then a loading view, an error
 * view or the list of sessions grouped by date, with the group section placed before or after
 * them. The card composables only display data and pass each tap back through lambdas that call
 * rezerva, anuleaza or grupa on the view model.
 */
package ro.caltalio.app.ui.cursuri

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.HighlightOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.remote.dto.GrupaDto
import ro.caltalio.app.data.remote.dto.SesiuneDto
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.dashboard.PasInrolare
import ro.caltalio.app.ui.dashboard.ziLaInceput
import ro.caltalio.app.ui.prezenta.PrezentaScreen

/**
 * Personalul comută între Prezență și program; ceilalți văd doar programul.
 */
@Composable
fun CursuriScreen(
    onDeschideDiscutia: (sesiuneId: Int) -> Unit,
    onVeziInstructori: () -> Unit,
    estePersonal: Boolean = false,
    onDeschideFisa: (cursantId: Int) -> Unit = {},
    onVeziCluburi: () -> Unit = {},
) {
    // The staff flag only decides whether the switch chips appear; both branches reuse the same
    // ProgramClub.
    if (estePersonal) {
        // rememberSaveable keeps the chosen tab across configuration changes; it opens on
        // attendance the first time.
        var afiseazaPrezenta by rememberSaveable { mutableStateOf(true) }
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(selected = afiseazaPrezenta, onClick = { afiseazaPrezenta = true }, label = { Text("Prezenta") })
                FilterChip(selected = !afiseazaPrezenta, onClick = { afiseazaPrezenta = false }, label = { Text("Cursuri") })
            }
            // Only one of the two screens is in composition at a time, so switching tabs disposes
            // the other one and its remembered state.
            if (afiseazaPrezenta) {
                PrezentaScreen(onDeschideFisa, onDeschideDiscutia)
            } else {
                ProgramClub(onDeschideDiscutia, onVeziInstructori, onVeziCluburi)
            }
        }
    } else {
        ProgramClub(onDeschideDiscutia, onVeziInstructori, onVeziCluburi)
    }
}

@Composable
private fun ProgramClub(
    onDeschideDiscutia: (sesiuneId: Int) -> Unit,
    onVeziInstructori: () -> Unit,
    onVeziCluburi: () -> Unit,
) {
    val context = LocalContext.current
    // Requires the application object to be FmaApplication; with any other class the cast throws
    // ClassCastException.
    val container = (context.applicationContext as FmaApplication).container
    // The factory is rebuilt only when the container changes. viewModel() uses it only when no
    // CursuriViewModel exists yet for the current owner, so recompositions reuse the same
    // instance.
    val factory = remember(container) {
        SimpleViewModelFactory {
            CursuriViewModel(container.cursuriRepository, container.referintaRepository, container.dashboardRepository)
        }
    }
    val viewModel: CursuriViewModel = viewModel(factory = factory)
    // Each new state emitted by the view model recomposes this function.
    val uiState by viewModel.uiState.collectAsState()

    // A pending enrollment step takes over the screen, and the retry callback reloads sessions
    // through the same incarcaSesiuni used by the error button.
    uiState.inrolare?.let { pas ->
        PasInrolare(pas, false, false, null, { viewModel.incarcaSesiuni() },
            onVeziCluburi, onVeziInstructori, {})
        // Returning here skips the header, filters and list entirely while enrollment is pending.
        return
    }

    Column(Modifier.fillMaxSize()) {
        Text("Program", modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 4.dp),
            style = MaterialTheme.typography.headlineSmall, color = MaterialTheme.colorScheme.primary)
        Text("Urmatoarele 14 zile", modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)

        // The chips scroll horizontally, so any number of styles fits in one row.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // "Toate" passes null, which clears the style filter and marks this chip as selected.
            item {
                FilterChip(selected = uiState.stilSelectat == null,
                    onClick = { viewModel.onStilSelectat(null) }, label = { Text("Toate") })
            }
            // A style chip is selected when its id equals stilSelectat, so exactly one chip is
            // highlighted at a time.
            items(uiState.stiluri) { stil ->
                FilterChip(selected = uiState.stilSelectat == stil.id,
                    onClick = { viewModel.onStilSelectat(stil.id) },
                    label = { Text(stil.nume) })
            }
        }

        when {
            // The full-screen spinner appears only when neither sessions nor groups are loaded
            // yet; a reload over existing data keeps the list visible.
            uiState.loading && uiState.sesiuni.isEmpty() && uiState.grupe.isEmpty() -> FullScreenLoading()
            // The full error view with retry likewise appears only with no data; the branch
            // condition has already checked mesajEroare for null, which the !! below relies on.
            uiState.mesajEroare != null && uiState.sesiuni.isEmpty() && uiState.grupe.isEmpty() -> Column(Modifier.padding(16.dp)) {
                ErrorBanner(uiState.mesajEroare!!)
                Button(onClick = { viewModel.incarcaSesiuni() }, modifier = Modifier.padding(top = 12.dp)) { Text("Reincearca") }
            }
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // When data exists, an error shows as a banner at the top of the list instead of
                // replacing it.
                uiState.mesajEroare?.let { mesaj -> item(key = "eroare") { ErrorBanner(mesaj) } }

                // Fără grupă, secțiunea de grupe apare înaintea programului; altfel, după el.
                if (!uiState.areGrupa) sectiuneGrupe(uiState, viewModel::grupa, onVeziInstructori)

                // The empty-schedule text depends on areGrupa: group members get "no trainings in
                // 14 days", everyone else gets a prompt to pick a group.
                if (uiState.sesiuni.isEmpty()) {
                    item(key = "gol") {
                        Text(if (uiState.areGrupa)
                            "Grupele tale n-au antrenamente in urmatoarele 14 zile."
                        else "Inca nu ai antrenamente. Alege-ti grupa si cere sa intri: antrenorul iti raspunde.",
                            color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }

                // groupBy keeps the order in which dates first appear and the order of sessions
                // within each date. For example, sessions dated A, B, A give header A with two
                // cards, then header B.
                val grupateDupaData = uiState.sesiuni.groupBy { it.data }
                grupateDupaData.forEach { (data, sesiuniDinZi) ->
                    item(key = "header-$data") { Text(ziLaInceput(data), color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelLarge) }
                    // Session ids are the item keys, so the same id appearing twice in sesiuni
                    // would make LazyColumn throw on the duplicate key.
                    items(sesiuniDinZi, key = { it.id }) { sesiune ->
                        SesiuneCard(
                            sesiune = sesiune,
                            seProceseaza = sesiune.id in uiState.sesiuniInProcesare,
                            onRezerva = { viewModel.rezerva(sesiune.id) },
                            onAnuleaza = { viewModel.anuleaza(sesiune.id) },
                            onDiscutie = { onDeschideDiscutia(sesiune.id) },
                        )
                    }
                }

                // Members see their groups below the schedule, mirroring the earlier call for
                // users without a group.
                if (uiState.areGrupa) sectiuneGrupe(uiState, viewModel::grupa, onVeziInstructori)
            }
        }
    }
}

/** Secțiunea de grupe: grupele proprii, celelalte grupe ale clubului și legătura spre antrenori. */
private fun LazyListScope.sectiuneGrupe(
    uiState: CursuriUiState,
    onGrupa: (grupaId: Int, aCere: Boolean) -> Unit,
    onVeziInstructori: () -> Unit,
) {
    // The title and explanation depend on areGrupa, telling members how to skip a training and
    // others how to join.
    item(key = "grupe-titlu") {
        Column(Modifier.padding(top = 8.dp)) {
            Text(if (uiState.areGrupa) "Grupele tale" else "Alege-ti grupa",
                color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleMedium)
            Text(if (uiState.areGrupa)
                "In grupa ta vii la fiecare antrenament; cand nu poti, apasa „Nu vin”."
            else "Cere sa intri intr-o grupa: iti raspunde antrenorul ei. De atunci vii la fiecare antrenament si spui doar cand nu poti.",
                style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
    // Own groups become separate lazy items keyed "grupa-id". Other groups are drawn inside a
    // single item, so the two lists never compete for keys.
    items(uiState.grupeleMele, key = { "grupa-${it.id}" }) { grupa ->
        GrupaCard(grupa, grupa.id in uiState.grupeInProcesare, onGrupa)
    }
    // When alteGrupe is empty but grupe is not, every group belongs to the user and nothing extra
    // is shown. "Nu exista grupe" appears only when the club has no groups at all.
    if (uiState.alteGrupe.isNotEmpty()) {
        item(key = "grupe-altele") {
            AlteGrupe(uiState.alteGrupe, isOpen = !uiState.areGrupa,
                inProcess = uiState.grupeInProcesare, onGrupa = onGrupa)
        }
    } else if (uiState.grupe.isEmpty()) {
        item(key = "grupe-goale") { Text("Nu exista grupe.") }
    }
    // The link to the instructors is always the last item of the section.
    item(key = "grupe-antrenori") { TextButton(onClick = onVeziInstructori) { Text("Vezi instructori") } }
}

/** Lista „Alte grupe”, comprimată dacă utilizatorul are deja cel puțin o grupă. */
@Composable
private fun AlteGrupe(
    grupe: List<GrupaDto>,
    isOpen: Boolean,
    inProcess: Set<Int>,
    onGrupa: (grupaId: Int, aCere: Boolean) -> Unit,
) {
    // The initial value comes from isOpen only on first composition; later changes to isOpen do
    // not reset it, which is why the check below also tests isOpen.
    var esteExpand by rememberSaveable { mutableStateOf(isOpen) }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Users without a group get the list open with no toggle; members get a collapsible list.
        if (!isOpen) {
            TextButton(onClick = { esteExpand = !esteExpand }) {
                // The collapsed label shows the count, for example three groups give "Alte grupe
                // ale clubului (3)".
                Text(if (esteExpand) "Ascunde celelalte grupe" else "Alte grupe ale clubului (${grupe.size})")
            }
        }
        if (esteExpand || isOpen) grupe.forEach { grupa -> GrupaCard(grupa, grupa.id in inProcess, onGrupa) }
    }
}

@Composable
private fun GrupaCard(grupa: GrupaDto, lucreaza: Boolean, onGrupa: (grupaId: Int, aCere: Boolean) -> Unit) {
    // Controls the leave-confirmation dialog; plain remember means the dialog closes if the card
    // leaves composition or the activity is recreated.
    var areConfirmareliere by remember { mutableStateOf(false) }
    if (areConfirmareliere) {
        AlertDialog(
            onDismissRequest = { areConfirmareliere = false },
            title = { Text("Iesi din grupa ${grupa.nume}?") },
            text = { Text("Antrenorul va fi anuntat, iar ulterior poti cere sa intri din nou.") },
            confirmButton = { TextButton(onClick = { areConfirmareliere = false; onGrupa(grupa.id, false) }) { Text("Da") } },
            dismissButton = { TextButton(onClick = { areConfirmareliere = false }) { Text("Nu") } },
        )
    }
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Text(grupa.nume, fontWeight = FontWeight.SemiBold)
            // The schedule part exists only when zile is set, and missing hours become empty. For
            // example "Luni", "18:00" and a null end give "Luni, 18:00–".
            val quand = grupa.zile?.let { "$it, ${grupa.oraInceput ?: ""}–${grupa.oraSfarsit ?: ""}" }
            // Null parts are dropped before joining with " · ", so with no days and no instructor
            // the line is rendered empty.
            val linia1 = listOfNotNull(quand, grupa.instructor?.let { "cu ${it.numeComplet}" }).joinToString(" · ")
            Text(linia1, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // The member count is always present, so this line is never empty even without a
            // style.
            val linia2 = listOfNotNull(grupa.stil, "${grupa.cursanti} in grupa").joinToString(" · ")
            Text(linia2, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start) {
                // The order of checks matters: a pending operation hides every button, membership
                // comes before a pending request, and only users with neither can ask to join.
                when {
                    lucreaza -> CircularProgressIndicator(Modifier.size(24.dp))
                    grupa.esteAMea -> {
                        Text("Esti in grupa", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
                        TextButton(onClick = { areConfirmareliere = true }) { Text("Iesi") }
                    }
                    grupa.cerutaDeMine -> {
                        Text("Cerere trimisa", color = MaterialTheme.colorScheme.onSurfaceVariant)
                        TextButton(onClick = { onGrupa(grupa.id, false) }) { Text("Anuleaza cererea") }
                    }
                    else -> {
                        // The status is compared as the literal string "respins"; any other value
                        // shows the plain "Cere sa intri" button.
                        if (grupa.stare == "respins") Text("Antrenorul nu te-a putut primi", color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.padding(end = 8.dp))
                        OutlinedButton(onClick = { onGrupa(grupa.id, true) }) {
                            Text(if (grupa.stare == "respins") "Cere din nou" else "Cere sa intri")
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun SesiuneCard(
    sesiune: SesiuneDto,
    seProceseaza: Boolean,
    onRezerva: () -> Unit,
    onAnuleaza: () -> Unit,
    onDiscutie: () -> Unit,
) {
    // The navigation link is opened through the platform URI handler, outside the app.
    val uriHandler = LocalUriHandler.current
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Text(sesiune.curs.nume, fontWeight = FontWeight.SemiBold)
            Text(sesiune.curs.stil ?: "", style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant)
            // Missing start or end times become empty, and the location is appended only when
            // present, for example "18:00–19:30 · Sala mare".
            Text("${sesiune.oraInceput ?: ""}–${sesiune.oraSfarsit ?: ""}" + (sesiune.curs.locatie?.let { " · $it" } ?: ""),
                style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            sesiune.curs.instructor?.let {
                Text(it.numeComplet, style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // Antrenorii suplimentari, fiecare cu rolul lui.
            sesiune.curs.instructoriSuplimentari.forEach { i ->
                Text(
                    "${i.numeComplet} · ${i.rolEticheta ?: "Antrenor"}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // The "Deschide" button appears only when the course has a navigation URL.
            sesiune.curs.navigareUrl?.let { url ->
                OutlinedButton(onClick = { uriHandler.openUri(url) }) { Text("Deschide") }
            }
            if (sesiune.temeAcceptate.isNotEmpty()) {
                Text("Tema: ${sesiune.temeAcceptate.joinToString(", ")}", style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
            }
            // The discussion button appears only for a reservation whose status is exactly
            // "confirmata".
            if (sesiune.rezervareProprie?.status == "confirmata") {
                OutlinedButton(onClick = onDiscutie) { Text("Discutie") }
            }
            // Free places are shown only for sessions outside the user's group, where seats are
            // booked one by one.
            if (!sesiune.inGrupa) Text(
                "${sesiune.locuriLibere} locuri libere",
                style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)

            Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start) {
                val rezervare = sesiune.rezervareProprie
                // Branches are tried in order. A group session with a reservation in any status
                // other than "confirmata" therefore falls through to the generic reservation
                // branch below.
                when {
                    seProceseaza -> {
                        CircularProgressIndicator(Modifier.padding(8.dp))
                    }
                    // For group members, a confirmed reservation means attending, and cancelling
                    // it is how they say they won't come.
                    sesiune.inGrupa && rezervare?.status == "confirmata" -> {
                        Icon(Icons.Rounded.CheckCircle, null, tint = MaterialTheme.colorScheme.primary)
                        Text("Vii", modifier = Modifier.padding(start = 4.dp, end = 12.dp), fontWeight = FontWeight.SemiBold)
                        OutlinedButton(onClick = onAnuleaza) { Text("Anuleaza") }
                    }
                    // A group session with no reservation means the user declined; "Vin"
                    // re-attends through the same onRezerva used for booking.
                    sesiune.inGrupa && rezervare == null -> {
                        Icon(Icons.Rounded.HighlightOff, null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
                        Text("Nu vii", modifier = Modifier.padding(start = 4.dp, end = 12.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant)
                        Button(onClick = onRezerva) { Text("Vin") }
                    }
                    rezervare != null -> {
                        Column {
                            // The waitlist status changes both the warning label and the button
                            // text, but both texts call the same onAnuleaza.
                            if (rezervare.status == "lista_asteptare") Text(
                                "Pe lista de asteptare", style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(bottom = 4.dp))
                            OutlinedButton(onClick = onAnuleaza) {
                                Text(if (rezervare.status == "lista_asteptare") "Renunta" else "Anuleaza rezervarea")
                            }
                        }
                    }
                    else -> {
                        // A full session only changes the label to the waitlist text; the same
                        // onRezerva is called either way.
                        Button(onClick = onRezerva) {
                            Text(if (sesiune.estePlina) "Lista de asteptare" else "Rezerva")
                        }
                    }
                }
            }
        }
    }
}
