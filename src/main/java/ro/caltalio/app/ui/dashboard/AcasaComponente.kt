/*
 * Shared Compose building blocks for the dashboard. It holds spacing and type colors, and
 * animations that start from zero and settle on a target value. It also holds chips, rows,
 * progress bars and a weekly bar chart built on those pieces. Each animated helper keeps an
 * Animatable in remember and drives it from a LaunchedEffect. In inspection mode they start at the
 * final value, so static renders show the finished state with no motion. Person chips get a fill
 * and text color pair chosen from a hash of the name, and RandChipuri overlaps several chips in a
 * fixed-width stack.
 */
package ro.caltalio.app.ui.dashboard

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import kotlin.math.abs
import kotlin.math.roundToInt

import kotlinx.coroutines.delay

import ro.caltalio.app.data.remote.dto.ChipPersoanaDto
import ro.caltalio.app.ui.components.AvatarPersoana
import ro.caltalio.app.ui.components.CuloareAvertisment
import ro.caltalio.app.ui.theme.bgDark
import ro.caltalio.app.ui.theme.borderDark
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

/** Ritm standard între rândurile din conținut. */
internal val margine = 20.dp
internal val spatiuSectiuni = 40.dp

/** Culoarea cursurilor: accentul auriu de marcă. */
internal val CuloareCurs = gold

/** Culoarea programărilor private. */
internal val CuloarePrivata = Color(0xFFC9A2E0)

/** Culoarea evenimentelor. */
internal val CuloareEveniment = Color(0xFF7FD1C0)

/** Verde pentru pulsul cursurilor aflate în desfășurare. */
internal val culoareLive = Color(0xFF3CB878)

/** Linie de împărțire foarte discretă. */
val hairline = borderDark.copy(alpha = 0.7f)

/**
 * Stilul cifrelor: cifre tabulare, aliniate între ele.
 */
internal val cifreTabulare = TextStyle(fontFeatureSettings = "tnum")

/** Paleta pentru monogramele fără poză: 6 perechi (fundal închis, text deschis), deterministe după nume. */
private val TonuriChip = listOf(
    Color(0xFF3A3220) to Color(0xFFF0C94F),
    Color(0xFF1E3432) to Color(0xFF8FDCCB),
    Color(0xFF33243A) to Color(0xFFD3B0E8),
    Color(0xFF232B3A) to Color(0xFFA9C0EA),
    Color(0xFF3A2620) to Color(0xFFEDB08F),
    Color(0xFF2C3320) to Color(0xFFC3D89A),
)

/**
 * Exact, case-sensitive match: only "privata" and "eveniment" get their own colors. Any other
 * string, including an empty or capitalised one, falls back to the course gold.
 */
internal fun culoareTip(tip: String): Color =
    when (tip) {
        "privata",
        -> CuloarePrivata

        "eveniment" -> CuloareEveniment
        else -> CuloareCurs
    }

/** Fundal + text pentru monograma unei persoane — alegere deterministă după nume. */
private fun tonPentru(nume: String): Pair<Color, Color> =
    TonuriChip[abs(nume.hashCode() % TonuriChip.size)]

// Apariție eșalonată — conținutul se ridică fin, decalat după ordine, la primul cadru.
@Composable
internal fun Modifier.aparitie(ordine: Int): Modifier {
    // In inspection mode the progress starts at 1f, so the content is drawn fully opaque and in
    // its final position.
    val inspectionMode = LocalInspectionMode.current
    val progres = remember { Animatable(if (inspectionMode) 1f else 0f) }
    // Keyed on Unit, so this runs once when the modifier enters composition. The guard skips the
    // delay when progress is already 1f. Example: ordine 3 waits 180 ms, then animates for 560 ms,
    // finishing at 740 ms. A zero or negative ordine starts at once.
    LaunchedEffect(Unit) {
        if (progres.value < 1f) {
            delay(ordine * 60L)
            progres.animateTo(1f, tween(560, easing = FastOutSlowInEasing))
        }
    }
    // The 22dp rise is converted to pixels with the current density, because translationY works in
    // pixels.
    val density = LocalDensity.current
    val offsetPx = with(density) { 22.dp.toPx() }
    // progres.value is read inside the graphicsLayer block, so each frame updates the layer rather
    // than recomposing the caller. At progress 0.5 the content has alpha 0.5 and sits 11dp below
    // its final place.
    return this.graphicsLayer {
        alpha = progres.value
        translationY = (1f - progres.value) * offsetPx
    }
}

/** Numărul urcă fluid de la 0 la valoare (ease-out). */
@Composable
internal fun CifraAnimata(
    valoare: Float,
    style: TextStyle,
    color: Color,
    modifier: Modifier = Modifier,
    format: (Float) -> String = { it.roundToInt().toString() },
) {
    // remember has no key, so a later change of valoare animates from the number currently shown,
    // not from 0.
    val inspectionMode = LocalInspectionMode.current
    val animat = remember { Animatable(if (inspectionMode) valoare else 0f) }
    // Keyed on valoare, so a new target cancels the running animation and restarts the 1100 ms
    // tween toward the new value.
    LaunchedEffect(valoare) {
        animat.animateTo(valoare, tween(1100, easing = FastOutSlowInEasing))
    }
    // format runs on every intermediate value. With the default, 41.6 shows as "42". Tabular
    // figures keep digit widths equal, so the text doesn't shift sideways while counting.
    Text(text = format(animat.value), modifier = modifier, color = color, maxLines = 1, style = style.merge(cifreTabulare))
}

/** Fracție animată de la 0 la tinta. */
@Composable
internal fun fractieAnimata(
    tinta: Float,
    intarziere: Int = 200,
): Float {
    // Same pattern as CifraAnimata: previews get the target at once, otherwise the value starts
    // from 0.
    val inspectionMode = LocalInspectionMode.current
    val animat = remember { Animatable(if (inspectionMode) tinta else 0f) }
    // Waits intarziere ms (200 by default), then moves to tinta over 1000 ms. A new tinta restarts
    // from the current value.
    LaunchedEffect(tinta) {
        animat.animateTo(tinta, tween(1_000, delayMillis = intarziere, easing = FastOutSlowInEasing))
    }
    // The caller reads the value during composition, so the caller recomposes on every frame of
    // the animation.
    return animat.value
}

// Antetul unei secțiuni: etichetă, număr opțional, detaliu și o acțiune scurtă opțională.
@Composable
internal fun EtichetaSectiune(
    text: String,
    modifier: Modifier = Modifier,
    numar: Int? = null,
    detaliu: String? = null,
    actiune: String? = null,
    onActiune: (() -> Unit)? = null,
) {
    // The fixed 28dp height keeps headers equally tall whether or not the badge or the action is
    // present.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(28.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text.uppercase(),
            color = textMuted,
            style =
                MaterialTheme.typography.labelMedium.copy(
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 1.8.sp,
                ),
        )
        // The badge shows whenever numar is non-null, including 0. Only null hides it.
        if (numar != null) {
            Box(
                modifier =
                    Modifier
                        .padding(start = 10.dp)
                        .background(gold, CircleShape)
                        .padding(horizontal = 7.dp, vertical = 1.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = numar.toString(),
                    color = bgDark,
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        // The weighted spacer takes the free width, pushing the detail and the action to the end
        // edge.
        Spacer(Modifier.weight(1f))
        if (detaliu != null) {
            Text(
                text = detaliu,
                color = textMuted,
                style = MaterialTheme.typography.labelMedium.merge(cifreTabulare),
            )
        }
        // The action needs both a label and a callback. Either one alone renders nothing.
        if (actiune != null && onActiune != null) {
            // Clipping before clickable keeps the press ripple inside the rounded shape. The
            // padding sits inside the click area, so it enlarges the touch target only at the
            // start, top and bottom.
            Row(
                modifier =
                    Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .clickable(onClick = onActiune)
                        .padding(start = 6.dp, top = 4.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(actiune, color = gold, style = MaterialTheme.typography.labelLarge)
                Icon(
                    Icons.AutoMirrored.Rounded.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = gold,
                )
            }
        }
    }
}

/**
 * Outer circle of size marime with a 2dp ring in the inel color, then 2dp padding. The avatar gets
 * marime - 4dp, so it fits exactly inside the ring. The monogram font is 0.34 × marime, about
 * 10.2sp for a 30dp chip.
 */
@Composable
internal fun Chip(
    p: ChipPersoanaDto,
    marime: Dp,
    inel: Color,
    modifier: Modifier = Modifier,
) {
    // The hash remainder lies in -5..5 and abs maps it to 0..5, so negative hash codes still give
    // a valid index. The same name always gets the same pair.
    val (culoareFundal, culoareText) = tonPentru(p.numeComplet)
    Box(
        modifier =
            modifier
                .size(marime)
                .border(2.dp, inel, CircleShape)
                .padding(2.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        AvatarPersoana(
            nume = p.numeComplet,
            pozaUrl = p.pozaUrl,
            marime = marime - 4.dp,
            fundal = culoareFundal,
            culoareText = culoareText,
            stilText =
                MaterialTheme.typography.labelSmall.copy(
                    fontSize = (0.34f * marime.value).sp,
                ),
        )
    }
}

/**
 * Overlapping stack of person chips, followed by a "+N" bubble for anyone not shown.
 */
@Composable
internal fun RandChipuri(
    persoane: List<ChipPersoanaDto>,
    total: Int = persoane.size,
    marime: Dp = 30.dp,
    maxim: Int = 5,
    inel: Color = bgDark,
) {
    // Example: 8 people with maxim 5 shows 5 chips and "+3", so count is 6. With marime 30dp the
    // step is 23.4dp and the box width is 23.4 × 5 + 30 = 147dp.
    val afisate = persoane.take(maxim)
    // ramase is based on total, not on the list length. An empty list with total 4 draws only a
    // "+4" bubble, and a total below the shown count gives 0.
    val ramase = (total - afisate.size).coerceAtLeast(0)
    val pas = marime * 0.78f
    val count = afisate.size + if (ramase > 0) 1 else 0
    // With no chips and nothing remaining, nothing is emitted at all.
    if (count == 0) return

    Box(
        modifier =
            Modifier
                .width(pas * (count - 1) + marime)
                .height(marime),
        contentAlignment = Alignment.TopStart,
    ) {
        // zIndex count - index places each chip above the one after it, so earlier chips cover
        // later ones. The "+N" bubble keeps the default zIndex 0 and sits lowest.
        afisate.forEachIndexed { index, p ->
            Chip(
                p = p,
                marime = marime,
                inel = inel,
                modifier =
                    Modifier
                        .offset(x = pas * index)
                        .zIndex((count - index).toFloat()),
            )
        }
        // The bubble sits at the next step and uses the same ring and padding as Chip, so it lines
        // up with the chips.
        if (ramase > 0) {
            Box(
                modifier =
                    Modifier
                        .offset(x = pas * afisate.size)
                        .size(marime)
                        .border(2.dp, inel, CircleShape)
                        .padding(2.dp)
                        .background(MaterialTheme.colorScheme.surfaceVariant, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // A slightly smaller factor (0.32 of marime) than the chip monogram leaves room
                // for the plus sign and multi-digit counts.
                Text(
                    text = "+$ramase",
                    color = textLight,
                    style =
                        MaterialTheme.typography.labelSmall.copy(
                            fontSize = (0.32f * marime.value).sp,
                        ),
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

/** Punctul verde „live" pentru cursurile aflate în desfășurare. */
@Composable
internal fun PunctLive(modifier: Modifier = Modifier) {
    // In inspection mode no infinite transition is created and f stays 0, so previews show a still
    // dot.
    val inspectionMode = LocalInspectionMode.current
    val f = if (inspectionMode) 0f else {
        val transition = rememberInfiniteTransition(label = "live")
        val valoare by transition.animateFloat(
            initialValue = 0f, targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(1400),
                repeatMode = RepeatMode.Restart,
            ),
            label = "puls",
        )
        valoare
    }
    Box(modifier = modifier.size(14.dp), contentAlignment = Alignment.Center) {
        Box(
            modifier =
                Modifier
                    .size(14.dp)
                    .graphicsLayer {
                        // f goes from 0 to 1 every 1400 ms, then restarts. The halo grows from
                        // 0.5× to 1.5× of 14dp (7dp to 21dp) while alpha falls from 0.5 to 0. At f
                        // 0.5 the scale is 1.0 and alpha is 0.25. Scaling doesn't change layout,
                        // so the halo can paint past the 14dp box.
                        val escala = 0.5f + f
                        scaleX = escala
                        scaleY = escala
                        alpha = (1f - f) * 0.5f
                    }.background(culoareLive, CircleShape),
        )
        // The 7dp solid core matches the halo's starting size, so each pulse seems to spread out
        // of the dot.
        Box(
            modifier =
                Modifier
                    .size(7.dp)
                    .background(culoareLive, CircleShape),
        )
    }
}

/** Bară de progres subțire, fără etichetă, cu umplere animată. */
@Composable
internal fun BaraProgres(
    fractie: Float,
    modifier: Modifier = Modifier,
    grosime: Dp = 4.dp,
    culoare: Color = gold,
) {
    // Clamping keeps the fill within the track for out-of-range input. On first show the fill
    // grows from 0 after the default 200 ms delay.
    val fractieAnimata = fractieAnimata(fractie.coerceIn(0f, 1f))
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(grosime)
                .clip(CircleShape)
                .background(textLight.copy(alpha = 0.08f)),
        contentAlignment = Alignment.TopStart,
    ) {
        // Fills the given fraction of the track width. At 0 the inner bar has no width.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth(fraction = fractieAnimata)
                    .fillMaxHeight()
                    .clip(CircleShape)
                    .background(culoare),
        )
    }
}

/**
 * Grafic de bare pentru prezența pe săptămâni; ultima bară e evidențiată.
 */
@Composable
fun GraficSaptamani(
    valori: List<Int>,
    modifier: Modifier = Modifier,
) {
    // An empty list draws nothing. This also avoids dividing by a zero bar count below.
    if (valori.isEmpty()) return
    // One shared 0-to-1 factor, delayed 350 ms, makes every non-zero bar grow in step.
    val fractie = fractieAnimata(1f, intarziere = 350)
    // A floor of 1 keeps the divisions below valid when every value is 0.
    val maxim = (valori.maxOrNull() ?: 0).coerceAtLeast(1)
    val absenta = MaterialTheme.colorScheme.surfaceVariant
    Canvas(modifier) {
        val count = valori.size
        val gap = 5.dp.toPx()
        // Gaps sit only between bars. Example: a 300px canvas with 8 bars and 10px gaps gives (300
        // - 70) / 8 = 28.75px per bar.
        val latime = (size.width - gap * (count - 1)) / count
        val inaltimeMinima = 3.dp.toPx()
        val colt = CornerRadius(latime / 2.6f)
        valori.forEachIndexed { index, valoare ->
            val left = index * (latime + gap)
            // Zero values always get the 3dp minimum. Other values are height × value / maxim ×
            // fractie, but never less than the minimum. With a 100px height, value 3, maxim 6 and
            // fractie 0.5, the bar is 25px.
            val inaltime =
                if (valoare == 0) {
                    inaltimeMinima
                } else {
                    (size.height * valoare / maxim * fractie).coerceAtLeast(inaltimeMinima)
                }
            // Bars are anchored to the bottom edge and grow upward.
            val top = size.height - inaltime
            // A zero bar is drawn in the muted "absent" color even when it is the last one. Only a
            // non-zero last bar gets the highlight.
            if (valoare == 0) {
                drawRoundRect(absenta, Offset(left, top), Size(latime, inaltime), colt)
            } else if (index == count - 1) {
                // The highlighted bar is a faint gold fill with a 1.2dp gold outline drawn on top.
                drawRoundRect(gold.copy(alpha = 0.18f), Offset(left, top), Size(latime, inaltime), colt)
                drawRoundRect(
                    gold.copy(alpha = 0.8f),
                    Offset(left, top),
                    Size(latime, inaltime),
                    colt,
                    style = Stroke(width = 1.2f.dp.toPx()),
                )
            } else {
                // Opacity grows with the value: value equal to maxim gives alpha 1.0, half of
                // maxim gives 0.675.
                drawRoundRect(
                    gold.copy(alpha = 0.35f + 0.65f * valoare / maxim),
                    Offset(left, top),
                    Size(latime, inaltime),
                    colt,
                )
            }
        }
    }
}

/**
 * Rând de cifre animate; fiecare Triple e (valoare, format, etichetă) pentru o coloană.
 */
@Composable
fun TrioCifre(
    cifre: List<Triple<Float, (Float) -> String, String>>,
    modifier: Modifier = Modifier,
) {
    // IntrinsicSize.Min height lets each divider's fillMaxHeight match the tallest column.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        verticalAlignment = Alignment.Top,
    ) {
        // Each Triple is unpacked into value, formatter and label. A divider is placed before
        // every column except the first.
        cifre.forEachIndexed { i, (valoare, format, eticheta) ->
            if (i > 0) {
                // Linie subțire între coloane.
                Box(
                    modifier = Modifier
                        .padding(vertical = 6.dp)
                        .width(1.dp)
                        .fillMaxHeight()
                        .background(hairline),
                )
            }
            // Equal weights split the width evenly. Columns after a divider get 18dp of start
            // padding.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .padding(start = if (i > 0) 18.dp else 0.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                // Each column passes its own formatter, so the values animate independently but
                // share one style.
                CifraAnimata(valoare, MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Light), textLight, format = format)
                Text(
                    text = eticheta,
                    color = textMuted,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Rândul universal de listă: avatar/iconiță + text + acțiuni.
 */
@Composable
fun RandActiune(
    titlu: String,
    detaliu: String?,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    chip: ChipPersoanaDto? = null,
    culoareIcon: Color = gold,
    onClick: (() -> Unit)? = null,
    avertisment: String? = null,
    liniiDetaliu: Int = 1,
    actiuni: @Composable () -> Unit = {},
) {
    // clickable is added only when onClick is given. It comes before the padding, so the whole
    // padded row responds to taps.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A chip takes precedence over an icon. With neither, nothing leads the row and the text
        // loses its start padding.
        when {
            chip != null -> { Chip(chip, 42.dp, inel = bgDark) }

            icon != null -> {
                Box(
                    modifier =
                        Modifier
                            .size(42.dp)
                            .background(culoareIcon.copy(alpha = 0.12f), CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(icon, null, modifier = Modifier.size(20.dp), tint = culoareIcon)
                }
            }
        }
        // The weighted column takes the remaining width, so the actions keep their natural size
        // and long titles are ellipsized.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .padding(start = if (chip != null || icon != null) 14.dp else 0.dp, end = 14.dp),
        ) {
            Text(
                text = titlu,
                color = textLight,
                style = MaterialTheme.typography.bodyLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The detail can span liniiDetaliu lines. The warning is capped at two lines.
            if (detaliu != null) {
                Text(
                    text = detaliu,
                    color = textMuted,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = liniiDetaliu,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            if (avertisment != null) {
                Text(
                    text = avertisment,
                    color = CuloareAvertisment,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // The actions row is always emitted, even for the default empty lambda, and spaces its
        // children 8dp apart.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            actiuni()
        }
    }
}

/**
 * The padding comes before height and background, so deLa shortens the painted line from the
 * start. Example: deLa 56dp starts it where RandActiune's text begins after its 42dp avatar and
 * 14dp gap.
 */
@Composable
fun Separator(modifier: Modifier = Modifier, deLa: Dp = 0.dp) {
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(start = deLa)
                .height(1.dp)
                .background(hairline),
    )
}

/**
 * O zi din banda săptămânii: inițiala zilei, data și câte un punct pentru primele programări.
 */
@Composable
internal fun ZiInBanda(
    zi: ZiSaptamana,
    esteAzi: Boolean,
    selectata: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both colors fade over 260 ms between transparent and gold tints whenever selection changes.
    val fundal by animateColorAsState(
        if (selectata) gold.copy(alpha = 0.14f) else Color.Transparent,
        animationSpec = tween(260),
        label = "zi",
    )
    val contur by animateColorAsState(
        if (selectata) gold.copy(alpha = 0.45f) else Color.Transparent,
        animationSpec = tween(260),
        label = "contur",
    )
    // The same 18dp rounded shape is used for the clip, background, border and ripple, so they all
    // match.
    Column(
        modifier =
            modifier
                .clip(RoundedCornerShape(18.dp))
                .background(fundal)
                .border(1.dp, contur, RoundedCornerShape(18.dp))
                .clickable(onClick = onClick)
                .padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Today shows "Azi". Any other day shows the text returned by initialaZilei for the date.
        Text(
            text = if (esteAzi) "Azi" else initialaZilei(zi.data),
            color = if (esteAzi) gold else textMuted,
            style = MaterialTheme.typography.labelSmall,
            fontWeight = if (esteAzi) FontWeight.SemiBold else FontWeight.Normal,
        )
        // The day number turns gold and semibold only when selected, independent of whether it is
        // today.
        Text(
            text = zi.data.dayOfMonth.toString(),
            modifier = Modifier.padding(top = 2.dp),
            color = if (selectata) gold else textLight,
            style = MaterialTheme.typography.titleMedium.merge(cifreTabulare),
            fontWeight = if (selectata) FontWeight.SemiBold else FontWeight.Normal,
        )
        // The dot row has a fixed 5dp height, so days with no entries stay as tall as others. At
        // most three dots are drawn, each colored by culoareTip.
        Row(
            modifier = Modifier.padding(top = 5.dp).height(5.dp),
            horizontalArrangement = Arrangement.spacedBy(3.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            zi.programari.take(3).forEach { dto ->
                Box(
                    modifier =
                        Modifier
                            .size(5.dp)
                            .background(culoareTip(dto.tip), CircleShape),
                )
            }
        }
    }
}

/** Lumină caldă: gradient radial discret desenat în spatele conținutului, dinspre marginea de sus. */
internal fun Modifier.luminaCalda(culoare: Color = gold): Modifier =
    this.drawBehind {
        // The gradient is centered at 12% of the width on the top edge. It fades from 16% alpha to
        // transparent at 0.85 of the larger dimension.
        val brush =
            Brush.radialGradient(
                colors = listOf(culoare.copy(alpha = 0.16f), Color.Transparent),
                center = Offset(size.width * 0.12f, 0f),
                radius = size.maxDimension * 0.85f,
            )
        // The circle's radius is larger than the gradient's, and beyond the gradient radius the
        // color stays transparent. The visible glow therefore ends softly at the gradient's edge.
        drawCircle(brush = brush, radius = size.maxDimension, center = Offset(size.width * 0.12f, 0f))
    }
