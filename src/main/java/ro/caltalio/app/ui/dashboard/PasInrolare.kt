/*
 * Builds the onboarding screen that takes a user from having no club to having an accepted club
 * and a chosen coach. Everything on it is driven by the string inrolare.etapa. PasInrolare lays
 * out a pull-to-refresh scrolling column with a fixed greeting, the three-step progress bar, an
 * optional error banner and the action card. starePasi turns the etapa into one StarePas per step
 * for Pasi, titluPas and etichetaPas supply the card's text, and CardPas picks the buttons for the
 * same etapa. The composables keep no state of their own: actions leave through callbacks, and the
 * caller feeds back the seReimprospateaza, seRetrageCererea and eroare values.
 */
package ro.caltalio.app.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.caltalio.app.data.remote.dto.InrolareDto
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.theme.danger
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.goldSoft
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

/**
 * Tint for the unconfirmed-email notice in CardPas, private to this file.
 */
private val CuloareAvertismentPas = Color(0xFFE0B04A)

/** Titlul principal al pasului, pe etape. */
fun titluPas(inrolare: InrolareDto): String {
    // A missing club falls back to the generic word "Clubul", so the asteapta_club and respins
    // titles still read as a full sentence.
    val club = inrolare.club?.nume ?: "Clubul"
    // Any etapa outside the five listed values yields an empty string, so the card then shows an
    // empty title line.
    return when (inrolare.etapa) {
        "fara_club" -> "Alege clubul in care vrei sa intri"
        "asteapta_club" -> "$club trebuie sa te confirme"
        "respins" -> "$club nu te poate primi acum"
        "asteapta_antrenor" -> "Asteapta raspunsul antrenorului"
        "alege_antrenor" -> "Alege antrenorul la care vrei sa vii"
        else -> ""
    }
}

/** Eticheta mica de deasupra titlului. */
fun etichetaPas(inrolare: InrolareDto): String = when (inrolare.etapa) {
    "fara_club" -> "Pasul 1 \u00b7 obligatoriu"
    "asteapta_club" -> "Pasul 1 \u00b7 in asteptare"
    "respins" -> "Pasul 1 \u00b7 refuzat"
    "asteapta_antrenor" -> "Pasul 2 \u00b7 in asteptare"
    "alege_antrenor" -> "Pasul 2 \u00b7 obligatoriu"
    else -> ""
}

/** Starea fiecarei trepte, in ordinea: club, antrenor, grupa. */
internal fun starePasi(etapa: String): List<StarePas> = when (etapa) {
    "fara_club", "respins" ->
        listOf(StarePas.CURENT, StarePas.DE_FACUT, StarePas.DE_FACUT)
    "asteapta_club" ->
        listOf(StarePas.ASTEAPTA, StarePas.DE_FACUT, StarePas.DE_FACUT)
    "asteapta_antrenor" ->
        listOf(StarePas.FACUT, StarePas.ASTEAPTA, StarePas.DE_FACUT)
    "alege_antrenor" ->
        listOf(StarePas.FACUT, StarePas.CURENT, StarePas.DE_FACUT)
    else -> listOf(StarePas.FACUT, StarePas.FACUT, StarePas.DE_FACUT)
}

/**
 * Stateless: every value comes from the caller and every user action leaves through a callback.
 * The caller must set seReimprospateaza back to false after onReimprospateaza finishes, or the
 * refresh indicator stays visible. In the same way, seRetrageCererea keeps the retract button
 * disabled until the caller resets it.
 */
@Composable
fun PasInrolare(
    inrolare: InrolareDto,
    seReimprospateaza: Boolean,
    seRetrageCererea: Boolean,
    eroare: String?,
    onReimprospateaza: () -> Unit,
    onAlegeClubul: () -> Unit,
    onAlegeAntrenorul: () -> Unit,
    onRetrageCererea: (clubId: Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier goes on this outer box only. The inner column starts from a fresh
    // Modifier, so outside sizing or padding is not applied twice.
    PullToRefreshBox(
        isRefreshing = seReimprospateaza,
        onRefresh = onReimprospateaza,
        modifier = modifier.fillMaxSize(),
    ) {
        // verticalScroll makes the column a scrollable child, which lets the pull-to-refresh box
        // receive the downward drag through nested scrolling. It also keeps the card reachable on
        // short screens. Horizontal padding comes from the shared margine value, while the top and
        // bottom padding are fixed.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = margine)
                .padding(top = 24.dp, bottom = 28.dp),
        ) {
            Text(
                text = "PRIMII PASI",
                style = MaterialTheme.typography.labelMedium.copy(
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 1.8.sp,
                ),
                color = textMuted,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = "Bine ai venit",
                style = MaterialTheme.typography.headlineMedium.copy(
                    fontWeight = FontWeight.Light,
                ),
                color = textLight,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = "Inainte sa intri in program, trebuie sa faci parte dintr-un club " +
                    "si sa-ti alegi antrenorul.",
                style = MaterialTheme.typography.bodyMedium,
                color = textMuted,
            )

            Spacer(Modifier.height(24.dp))
            // The progress bar is recomputed from etapa on every recomposition, so it always
            // matches the card below, which branches on the same string.
            Pasi(starePasi(inrolare.etapa))

            Spacer(Modifier.height(20.dp))
            // The banner and its 12dp spacer appear together, so a null eroare leaves no extra gap
            // above the card.
            if (eroare != null) {
                ErrorBanner(eroare)
                Spacer(Modifier.height(12.dp))
            }

            CardPas(
                inrolare = inrolare,
                seRetrageCererea = seRetrageCererea,
                onAlegeClubul = onAlegeClubul,
                onAlegeAntrenorul = onAlegeAntrenorul,
                onRetrageCererea = onRetrageCererea,
            )

            Spacer(Modifier.height(20.dp))
            // Footer hint that points to the pull gesture wired up by the PullToRefreshBox above.
            Text(
                text = "Cand clubul sau antrenorul raspunde, primesti o notificare. " +
                    "Trage in jos ca sa verifici acum.",
                style = MaterialTheme.typography.labelSmall,
                color = textMuted.copy(alpha = 0.8f),
            )
        }
    }
}

// ---------------------------------------------------------------------------
// Cei trei pasi din bara de progres
// ---------------------------------------------------------------------------

@Composable
private fun Pasi(stari: List<StarePas>) {
    // Labels are looked up by the same index as stari, so stari must hold at most three entries;
    // starePasi always returns exactly three.
    val nume = listOf("Clubul", "Antrenorul", "Grupa")

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Each step emits a connector (from the second step on) and then its circle, giving
        // circle, line, circle, line, circle. The weighted lines share whatever width the circles
        // leave.
        stari.forEachIndexed { i, stare ->
            // Linie intre pasi (nu si in fata primului)
            if (i > 0) {
                // A connector is filled only when the step before it is FACUT. For
                // asteapta_antrenor the states are FACUT, ASTEAPTA, DE_FACUT, so the club-to-coach
                // line is filled and the coach-to-group line stays hairline.
                val umplut = stari[i - 1] == StarePas.FACUT
                // Padding comes before background, so the 2dp bar is inset by 6dp on each side and
                // leaves a gap next to each circle.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(2.dp)
                        .padding(horizontal = 6.dp)
                        .background(if (umplut) culoareLive else hairline),
                )
            }

            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // CURENT and ASTEAPTA get the same gold and are drawn identically in this bar.
                val culoare = when (stare) {
                    StarePas.FACUT -> culoareLive
                    StarePas.CURENT, StarePas.ASTEAPTA -> gold
                    StarePas.DE_FACUT -> textMuted
                }
                // DE_FACUT steps are an unfilled circle with a 40% faded border. Every other state
                // gets a 14% tinted fill and a solid border in its color.
                Box(
                    modifier = Modifier
                        .size(34.dp)
                        .clip(CircleShape)
                        .background(
                            if (stare == StarePas.DE_FACUT) Color.Transparent
                            else culoare.copy(alpha = 0.14f)
                        )
                        .border(
                            2.dp,
                            culoare.copy(alpha = if (stare == StarePas.DE_FACUT) 0.4f else 1f),
                            CircleShape,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // FACUT steps show a check mark; all others show their 1-based position, so
                    // index 2 displays 3.
                    if (stare == StarePas.FACUT) {
                        Icon(
                            imageVector = Icons.Rounded.Check,
                            contentDescription = "Facut",
                            modifier = Modifier.size(18.dp),
                            tint = culoare,
                        )
                    } else {
                        Text(
                            text = (i + 1).toString(),
                            color = culoare,
                            style = MaterialTheme.typography.labelLarge,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
                Spacer(Modifier.height(6.dp))
                Text(
                    text = nume[i],
                    color = culoare,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Cardul cu actiunea curenta
// ---------------------------------------------------------------------------

@Composable
private fun CardPas(
    inrolare: InrolareDto,
    seRetrageCererea: Boolean,
    onAlegeClubul: () -> Unit,
    onAlegeAntrenorul: () -> Unit,
    onRetrageCererea: (clubId: Int) -> Unit,
) {
    // The same shape is used for clipping and for the border, so the outline follows the rounded
    // corners.
    val forma = RoundedCornerShape(22.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(forma)
            .background(MaterialTheme.colorScheme.surface)
            .luminaCalda()
            .border(1.dp, gold.copy(alpha = 0.55f), forma)
            .padding(20.dp),
    ) {
        // The label is upper-cased only here; etichetaPas itself returns mixed case.
        Text(
            text = etichetaPas(inrolare).uppercase(),
            style = MaterialTheme.typography.labelMedium.copy(
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 1.6.sp,
            ),
            color = goldSoft,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = titluPas(inrolare),
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold),
            color = textLight,
        )

        // When mesaj is non-null it appears under the title in every etapa.
        inrolare.mesaj?.let {
            Spacer(Modifier.height(8.dp))
            Text(
                text = it,
                style = MaterialTheme.typography.bodyMedium,
                color = textMuted,
            )
        }

        // The refusal reason shows only in the respins etapa and only when it has visible text. A
        // null, empty or whitespace-only motivRefuz shows nothing.
        if (inrolare.etapa == "respins" && !inrolare.motivRefuz.isNullOrBlank()) {
            Spacer(Modifier.height(10.dp))
            Text(
                text = "„${inrolare.motivRefuz}”",
                style = MaterialTheme.typography.bodyMedium,
                color = danger,
            )
        }

        // Shown only while waiting on the club, since, as its own text says, the request does not
        // reach the club until the email is confirmed.
        if (inrolare.etapa == "asteapta_club" && inrolare.emailNeconfirmat) {
            Spacer(Modifier.height(10.dp))
            Text(
                text = "Mai ai de confirmat adresa de email: pana atunci cererea nu ajunge la club.",
                style = MaterialTheme.typography.bodySmall,
                color = CuloareAvertismentPas,
            )
        }

        Spacer(Modifier.height(16.dp))

        // FlowRow wraps the buttons onto a new line when they do not fit side by side, such as the
        // asteapta_club pair on a narrow screen.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // One branch per known etapa; any other value leaves the row empty, matching the empty
            // title and label.
            when (inrolare.etapa) {
                "fara_club" -> {
                    Button(
                        onClick = onAlegeClubul,
                    ) { Text("Cauta un club") }
                }

                "asteapta_club" -> {
                    // Disabled while a retraction is running, so repeated taps cannot fire
                    // onRetrageCererea more than once. It is also disabled when club is null,
                    // because the club id is the callback's only argument; the null check in
                    // onClick repeats that guard.
                    OutlinedButton(
                        onClick = { inrolare.club?.let { onRetrageCererea(it.id) } },
                        enabled = !seRetrageCererea && inrolare.club != null,
                    ) { Text(if (seRetrageCererea) "Se retrage..." else "Retrage cererea") }
                    // Lets the user start another club request while this one is still pending,
                    // using the same club picker as fara_club.
                    OutlinedButton(
                        onClick = onAlegeClubul,
                    ) { Text("O alta cerere") }
                }

                "respins" -> {
                    Button(
                        onClick = onAlegeClubul,
                    ) { Text("Alege alt club") }
                }

                "asteapta_antrenor" -> {
                    // In asteapta_antrenor only an outlined button is offered, which reopens the
                    // coach choice through onAlegeAntrenorul.
                    OutlinedButton(
                        onClick = onAlegeAntrenorul,
                    ) { Text("O alta alegere") }
                }

                "alege_antrenor" -> {
                    Button(
                        onClick = onAlegeAntrenorul,
                    ) { Text("Alege antrenorul") }
                }
            }
        }
    }
}
