/*
 * Shows the trainee's progress screen: it gets a ProgresViewModel built from the app container's
 * cursantRepository, reloads it on every resume, and renders from its uiState. Until data exists
 * it shows a spinner or an error with a retry button. Once data exists it shows stacked sections
 * for unconfirmed sessions, per-style path, attendance, group progress and grade history. The
 * private helpers below format one attendance row, one group bar and one grade row, and turn hours
 * and ISO dates into short strings.
 */
package ro.caltalio.app.ui.progres

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.viewmodel.compose.viewModel

import java.util.Locale

import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.remote.dto.GradIstoricDto
import ro.caltalio.app.data.remote.dto.PrezentaRecentaDto
import ro.caltalio.app.data.remote.dto.ProgresGrupaDto
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.components.TitluEcran
import ro.caltalio.app.ui.dashboard.BaraProgres
import ro.caltalio.app.ui.dashboard.CardAiFost
import ro.caltalio.app.ui.dashboard.EtichetaSectiune
import ro.caltalio.app.ui.dashboard.RandDrum
import ro.caltalio.app.ui.dashboard.Separator
import ro.caltalio.app.ui.dashboard.TrioCifre
import ro.caltalio.app.ui.dashboard.InsignaStil
import ro.caltalio.app.ui.dashboard.aparitie
import ro.caltalio.app.ui.dashboard.cifreTabulare
import ro.caltalio.app.ui.dashboard.dataSimpla
import ro.caltalio.app.ui.dashboard.margine
import ro.caltalio.app.ui.dashboard.spatiuSectiuni
import ro.caltalio.app.ui.theme.danger
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.success
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

/**
 * „Progresul meu" — cum evoluează cursantul: antrenamentele de confirmat, drumul pe fiecare
 * stil, prezența, progresul la grupe și istoricul gradelor.
 */
@Composable
fun ProgresScreen(onVeziPrezenta: () -> Unit) {
    val ctx = LocalContext.current
    // Assumes the application class is FmaApplication; the factory lambda builds the view model
    // only when none exists yet for the current ViewModelStoreOwner, so the repository is wired
    // once per owner.
    val container = (ctx.applicationContext as FmaApplication).container
    val vm: ProgresViewModel = viewModel(
        factory = SimpleViewModelFactory { ProgresViewModel(container.cursantRepository) },
    )
    val state by vm.uiState.collectAsState()
    // ON_RESUME fires on first display and again after returning from another screen, such as the
    // full attendance history, so the data is fetched again each time the screen comes back.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { vm.incarca() }

    val date = state.date
    // With no data yet, the screen shows either the loader or an error with a retry, then returns
    // early. Errors that arrive once data exists do not replace the content; they appear in the
    // banner below the title.
    if (date == null) {
        if (state.seIncarca) FullScreenLoading() else Column(Modifier.padding(24.dp)) {
            ErrorBanner(state.eroare ?: "Nu s-au putut incarca datele.")
            Button(onClick = vm::incarca, modifier = Modifier.padding(top = 12.dp), content = ComposableSingletonsProgresScreen.reincarcaText)
        }
        return
    }

    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = margine)
            .padding(top = 24.dp, bottom = 28.dp),
    ) {
        TitluEcran("Progresul meu", Modifier.aparitie(0))
        Spacer(Modifier.height(20.dp))

        (state.eroareActiune ?: state.eroare)?.let {
            ErrorBanner(it)
            Spacer(Modifier.height(12.dp))
        }

        // DE CONFIRMAT — antrenamente la care prezența nu a fost marcată.
        if (date.deConfirmat.isNotEmpty()) {
            // The card gets the in-progress marker and the amFost callback, so confirming a
            // session goes through the view model. The section is skipped entirely when nothing is
            // left to confirm.
            CardAiFost(date.deConfirmat, state.inProcesare, vm::amFost, Modifier.aparitie(1))
            Spacer(Modifier.height(spatiuSectiuni))
        }

        // DRUMUL PE FIECARE STIL
        Column(Modifier.aparitie(2)) {
            EtichetaSectiune("Pe fiecare stil")
            if (date.drum.isEmpty()) {
                // Fără niciun grad și fără niciun antrenament nu avem nimic de arătat:
                // trimitem spre alegerea grupelor din Program.
                Text(
                    "Inca nu ai niciun grad si niciun antrenament inregistrat. " +
                        "Alege-ti grupa din Program.",
                    modifier = Modifier.padding(vertical = 12.dp),
                    style = MaterialTheme.typography.bodyMedium,
                    color = textMuted,
                )
            } else {
                // Here and in the other lists, the i > 0 check puts a separator or gap only
                // between items, never before the first.
                date.drum.forEachIndexed { i, drum ->
                    if (i > 0) Separator()
                    RandDrum(drum, detaliat = true)
                }
            }
        }
        Spacer(Modifier.height(spatiuSectiuni))

        // PREZENTA TA — câte antrenamente, câte ore, rata prezenței și ultimele prezențe.
        Column(Modifier.aparitie(3)) {
            // The full-history link appears only when more records exist than the recent list
            // shows; with 12 recorded and 5 recent it appears, with 5 and 5 both arguments are
            // null and no action is shown.
            EtichetaSectiune(
                "Prezenta ta",
                actiune = "Tot istoricul".takeIf { date.totalInregistrate > date.prezenteRecente.size },
                onActiune = onVeziPrezenta.takeIf { date.totalInregistrate > date.prezenteRecente.size },
            )
            Spacer(Modifier.height(8.dp))
            // Each triple is a value, a formatter that receives a Float and returns its text, and
            // a label. Hours go through ore, so 1.5 shows as "1,5".
            TrioCifre(
                listOf(
                    Triple(date.totalPrezente.toFloat(), { v: Float -> v.toInt().toString() }, "antrenamente"),
                    Triple(date.oreEstimate.toFloat(), { v: Float -> ore(v) }, "ore (estimat)"),
                    Triple(
                        (date.rataPrezenta ?: 0).toFloat(),
                        { v: Float ->
                            if (date.rataPrezenta == null) "—" else "${v.toInt()}%"
                        },
                        "prezenta",
                    ),
                ),
            )
            Spacer(Modifier.height(8.dp))
            if (date.prezenteRecente.isEmpty()) {
                Text(
                    "Nicio prezenta inregistrata inca.",
                    modifier = Modifier.padding(vertical = 8.dp),
                    style = MaterialTheme.typography.bodyMedium,
                    color = textMuted,
                )
            } else {
                date.prezenteRecente.forEachIndexed { i, prezenta ->
                    if (i > 0) Separator(deLa = 67.dp)
                    RandPrezenta(prezenta)
                }
            }
        }
        Spacer(Modifier.height(spatiuSectiuni))

        // PROGRES LA GRUPE — bara % pe fiecare grupă + cifra din cât din câte.
        Column(Modifier.aparitie(4)) {
            EtichetaSectiune("Progres la grupe")
            if (date.grupe.isEmpty()) {
                // Fără grupe, un îndemn spre Program.
                Text(
                    "Nu esti inca in nicio grupa. Alege-ti una din Program " +
                        "si progresul tau apare aici.",
                    modifier = Modifier.padding(vertical = 12.dp),
                    style = MaterialTheme.typography.bodyMedium,
                    color = textMuted,
                )
            } else {
                Spacer(Modifier.height(8.dp))
                date.grupe.forEachIndexed { i, grupa ->
                    if (i > 0) Spacer(Modifier.height(18.dp))
                    BaraGrupa(grupa)
                }
            }
        }
        Spacer(Modifier.height(spatiuSectiuni))

        // ISTORIC GRADE — pe stil, cu nota acolo unde există.
        Column(Modifier.aparitie(5)) {
            EtichetaSectiune("Istoric grade")
            if (date.grade.isEmpty()) {
                Text(
                    "Inca nu ai niciun grad inregistrat. Continua sa te antrenezi!",
                    modifier = Modifier.padding(vertical = 12.dp),
                    style = MaterialTheme.typography.bodyMedium,
                    color = textMuted,
                )
            } else {
                date.grade.forEachIndexed { i, grad ->
                    if (i > 0) Separator()
                    RandGrad(grad)
                }
            }
        }
    }
}

// Ore de antrenament: întreg fără zecimale (2.0 = „2"), o zecimală altfel (1.5 = „1,5").
private fun ore(v: Float): String =
    if (v % 1f == 0f) v.toInt().toString() else String.format(Locale.forLanguageTag("ro"), "%.1f", v)

/**
 * Un rând de prezență: ziua + ora | marcaj prezent/absent | titlul + sursa.
 */
@Composable
private fun RandPrezenta(prezenta: PrezentaRecentaDto) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 52dp width keeps the marker and the titles aligned across all rows, whatever
        // the day and time text is.
        Column(Modifier.width(52.dp)) {
            Text(
                prezenta.data.zi(),
                style = MaterialTheme.typography.bodyLarge.merge(cifreTabulare),
                color = textLight,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                prezenta.oraInceput,
                style = MaterialTheme.typography.bodySmall.merge(cifreTabulare),
                color = textMuted,
            )
        }
        Box(
            Modifier
                .padding(end = 12.dp)
                .width(3.dp)
                .height(36.dp)
                .clip(CircleShape)
                .background(if (prezenta.prezent) success else danger),
        )
        Column(Modifier.weight(1f)) {
            Text(
                prezenta.titlu,
                style = MaterialTheme.typography.bodyLarge,
                color = textLight,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                if (prezenta.prezent) {
                    // A present row shows "Prezent", plus " · " and the source when sursa is not
                    // null. An absent row shows only "Absent", even if a source exists.
                    listOfNotNull("Prezent", prezenta.sursa).joinToString(" · ")
                } else {
                    "Absent"
                },
                style = MaterialTheme.typography.bodySmall,
                color = textMuted,
            )
        }
    }
}

// Data ISO („yyyy-MM-dd…") ca „dd.MM"; dacă nu se poate tăia, textul rămâne neschimbat.
private fun String.zi(): String =
    runCatching { "${substring(8, 10)}.${substring(5, 7)}" }.getOrDefault(this)

/** Progresul la o grupă: curs + antrenor, bara de progres și cifra antrenamentelor. */
@Composable
private fun BaraGrupa(grupa: ProgresGrupaDto) {
    Column(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.Bottom) {
            // fill = false lets the course name take only the width it needs, so the trainer text
            // sits right after it. A long name shrinks and gets an ellipsis instead of pushing the
            // trainer text off the row.
            Text(
                grupa.curs,
                modifier = Modifier.weight(1f, fill = false),
                style = MaterialTheme.typography.bodyLarge,
                color = textLight,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            grupa.antrenor?.let {
                Text(
                    "  cu $it",
                    style = MaterialTheme.typography.bodySmall,
                    color = textMuted,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        // The percent is turned into a fraction for the bar (75 becomes 0.75); no clamping is done
        // here, so values outside 0–100 reach BaraProgres as they are.
        BaraProgres(fractie = grupa.procent / 100f, grosime = 6.dp)
        Spacer(Modifier.height(6.dp))
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // When the trainer has set the progress, the "x din y" count is replaced by a fixed
            // label, but the percentage on the right is still shown.
            Text(
                if (grupa.stabilitDeAntrenor) {
                    "Stabilit de antrenor"
                } else {
                    "${grupa.prezente} din ${grupa.tinta} antrenamente"
                },
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodySmall,
                color = textMuted,
            )
            Text(
                "${grupa.procent}%",
                style = MaterialTheme.typography.titleSmall.merge(cifreTabulare),
                color = gold,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/** Un grad din istoric: insigna stilului + nume + data/acordator/notă. */
@Composable
private fun RandGrad(grad: GradIstoricDto) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A null style name is passed as an empty string; stilId is passed as it is.
        InsignaStil(nume = grad.stil.orEmpty(), stilId = grad.stilId, modifier = Modifier.padding(top = 2.dp))
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Text(grad.numeGrad, style = MaterialTheme.typography.bodyLarge, color = textLight, fontWeight = FontWeight.SemiBold)
            Text(
                listOfNotNull(
                    dataSimpla(grad.dataObtinerii).ifBlank { null },
                    grad.acordatDe?.let { "de $it" },
                    grad.note?.takeIf { it.isNotBlank() },
                ).joinToString(" · "),
                style = MaterialTheme.typography.bodySmall,
                color = textMuted,
            )
        }
    }
}
