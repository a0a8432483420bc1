/*
 * Compose widgets for choosing a day and a start time. BandaZile shows a scrollable strip of days
 * that ends in a tile opening CalendarDialog. OraCuPasi shows the start and end times between two
 * step buttons, and a tap on the times opens CeasDialog. Neither widget owns the selection: the
 * chosen day or time comes in as a parameter and changes go out through the onAlege or onMuta
 * callbacks, so the caller must update its own state for the display to change. Each widget keeps
 * only a saveable flag for whether its dialog is open. A tap sets that flag, and both the confirm
 * and dismiss callbacks clear it.
 */
package ro.caltalio.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import ro.caltalio.app.ui.dashboard.cifreTabulare
import ro.caltalio.app.ui.dashboard.hairline
import ro.caltalio.app.ui.dashboard.initialaZilei
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

/**
 * Selector de zi: o bandă derulabilă de [zile] zile începând cu [azi], urmată de o casetă
 * care deschide calendarul. Din calendar se pot alege zile până la [zileMaxim] zile după azi.
 */
@Composable
fun BandaZile(
    azi: LocalDate,
    aleasa: LocalDate,
    onAlege: (LocalDate) -> Unit,
    modifier: Modifier = Modifier,
    marcata: (LocalDate) -> Boolean = { false },
    zile: Int = 21,
    zileMaxim: Long = 180,
) {
    // rememberSaveable keeps the calendar open across configuration changes; both dialog callbacks
    // below reset it.
    var deschisCalendar by rememberSaveable { mutableStateOf(false) }
    // The list holds zile consecutive dates starting at azi, for example 21 dates from azi to azi
    // plus 20 days. It is rebuilt only when azi or zile changes. With zile at 0 the list is empty
    // and only the calendar tile remains.
    val listaZile = remember(azi, zile) { (0 until zile).map { azi.plusDays(it.toLong()) } }
    // The initial scroll puts the chosen day in second place so that the day before it stays
    // visible. If it is at index 5, the first visible index is 4. A day outside the strip gives
    // indexOf -1, so -2 is coerced to 0. The index is used only when the state is first created,
    // so later changes to aleasa do not scroll the strip.
    val stareaBenzii = rememberLazyListState(
        initialFirstVisibleItemIndex = (listaZile.indexOf(aleasa) - 1).coerceAtLeast(0),
    )

    LazyRow(
        modifier = modifier,
        state = stareaBenzii,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // key-ul fixează identitatea zilei; LazyRow desenează doar zilele văzute.
        items(listaZile, key = { it.toEpochDay() }) { zi ->
            ZiDeAles(
                zi = zi,
                azi = azi,
                aleasa = zi == aleasa,
                marcata = marcata(zi),
                onClick = { onAlege(zi) },
            )
        }
        // Capătul benzii deschide calendarul.
        item(key = "alta") {
            // When the chosen day is outside the strip, no day tile is highlighted, so this tile
            // takes the gold highlight instead.
            val inFereastra = aleasa in listaZile
            val forma = RoundedCornerShape(18.dp)
            // The tile style is the inverse of the day tiles: plain while the selection is in the
            // strip, gold otherwise. Its label then shows the chosen date as day.month, with only
            // the month zero-padded, so 3 March becomes 3.03.
            Column(
                modifier = Modifier
                    .width(64.dp)
                    .clip(forma)
                    .background(if (inFereastra) Color.Transparent else gold.copy(alpha = 0.14f))
                    .border(
                        1.dp,
                        if (inFereastra) hairline else gold.copy(alpha = 0.45f),
                        forma,
                    )
                    .clickable { deschisCalendar = true }
                    .padding(vertical = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(
                    Icons.Outlined.CalendarMonth, null,
                    Modifier.size(20.dp),
                    tint = if (inFereastra) textMuted else gold,
                )
                // Când ziua aleasă e în afara benzii, caseta arată data ei.
                Text(
                    if (!inFereastra) "${aleasa.dayOfMonth}.${"%02d".format(aleasa.monthValue)}" else "Alta zi",
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.labelSmall,
                    color = if (inFereastra) textMuted else gold,
                )
            }
        }
    }

    // The calendar allows azi through azi plus zileMaxim, inclusive on both ends, for example 180
    // days ahead. onAlege runs before the flag is cleared, so the caller receives the date in the
    // same click that closes the dialog.
    if (deschisCalendar) {
        CalendarDialog(
            zi = aleasa,
            deLa = azi,
            panaLa = azi.plusDays(zileMaxim),
            onAlege = {
                onAlege(it)
                deschisCalendar = false
            },
            onRenunta = { deschisCalendar = false },
        )
    }
}

/** O zi din bandă: caseta, ziua săptămânii, numărul mare, un punct de zi marcată. */
@Composable
private fun ZiDeAles(
    zi: LocalDate,
    azi: LocalDate,
    aleasa: Boolean,
    marcata: Boolean,
    onClick: () -> Unit,
) {
    // The same shape is used for clip and border, so the click ripple and the outline share
    // rounded corners.
    val forma = RoundedCornerShape(18.dp)
    Column(
        modifier = Modifier
            .width(52.dp)
            .clip(forma)
            .background(if (aleasa) gold.copy(alpha = 0.14f) else Color.Transparent)
            .border(1.dp, if (aleasa) gold.copy(alpha = 0.45f) else Color.Transparent, forma)
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Today is labelled "Azi" in gold in place of its weekday initial.
        Text(
            if (zi == azi) "Azi" else initialaZilei(zi),
            style = MaterialTheme.typography.labelSmall,
            color = if (zi == azi) gold else textMuted,
        )
        Text(
            zi.dayOfMonth.toString(),
            modifier = Modifier.padding(top = 2.dp),
            style = MaterialTheme.typography.titleMedium.merge(cifreTabulare),
            color = if (aleasa) gold else textLight,
            fontWeight = if (aleasa) FontWeight.SemiBold else FontWeight.Normal,
        )
        // The dot is always laid out and is only transparent when unmarked, so marked and unmarked
        // tiles keep the same height.
        Box(
            Modifier
                .padding(top = 5.dp)
                .size(5.dp)
                .background(if (marcata) gold else Color.Transparent, CircleShape),
        )
    }
}

/**
 * Ora de început ca cifră mare, între butoane care o mută cu [pas] minute;
 * apăsarea pe oră deschide ceasul.
 */
@Composable
fun OraCuPasi(
    inceput: LocalTime,
    sfarsit: LocalTime,
    onMuta: (Int) -> Unit,
    onAlege: (LocalTime) -> Unit,
    modifier: Modifier = Modifier,
    pas: Int = 15,
) {
    // This saveable open flag works the same way as the calendar flag in BandaZile.
    var deschisCeas by rememberSaveable { mutableStateOf(false) }

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // onMuta receives a signed minute offset, -pas here and +pas on the right. The widget
        // neither computes nor clamps the new time, so how values past midnight or past sfarsit
        // behave is up to the caller.
        ButonRotundMic(Icons.Rounded.Remove, "Mai devreme cu $pas minute") { onMuta(-pas) }
        // weight(1f) fills the width between the two 44dp buttons and centres the times. The whole
        // area is the tap target for the clock.
        Row(
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(16.dp))
                .clickable { deschisCeas = true }
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Bottom,
        ) {
            Text(
                oraText(inceput),
                style = MaterialTheme.typography.displaySmall.copy(fontWeight = FontWeight.Light)
                    .merge(cifreTabulare),
                color = textLight,
            )
            // The end time is shown only and cannot be edited here. Bottom alignment plus 6dp of
            // bottom padding lifts the smaller text against the large start time.
            Text(
                "  –  ${oraText(sfarsit)}",
                modifier = Modifier.padding(bottom = 6.dp),
                style = MaterialTheme.typography.titleMedium.merge(cifreTabulare),
                color = textMuted,
            )
        }
        ButonRotundMic(Icons.Rounded.Add, "Mai tarziu cu $pas minute") { onMuta(pas) }
    }

    if (deschisCeas) {
        // The clock opens at inceput and returns an absolute time through onAlege, not an offset
        // as onMuta does.
        CeasDialog(
            ora = inceput,
            onAlege = {
                onAlege(it)
                deschisCeas = false
            },
            onRenunta = { deschisCeas = false },
        )
    }
}

/**
 * Formats as zero-padded 24-hour HH:mm and drops seconds, so 9:05:30 becomes "09:05".
 */
fun oraText(t: LocalTime) =
    "%02d:%02d".format(t.hour, t.minute)

@Composable
fun ButonRotundMic(icon: androidx.compose.ui.graphics.vector.ImageVector, descriere: String, onClick: () -> Unit) {
    // The clip comes before clickable so that the ripple stays inside the 44dp circle.
    Box(
        Modifier
            .size(44.dp)
            .clip(CircleShape)
            .border(1.dp, hairline, CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, descriere, Modifier.size(20.dp), tint = textLight)
    }
}

/** Buton-pilulă pentru o alegere dintr-un rând; cel ales e marcat cu auriu. */
@Composable
fun ChipAlegere(
    text: String,
    ales: Boolean,
    onClick: () -> Unit,
) {
    // RoundedCornerShape(50) means 50 percent corners, which gives a pill shape for any text
    // width.
    val forma = RoundedCornerShape(50)
    Text(
        text = text,
        modifier = Modifier
            .clip(forma)
            .background(if (ales) gold.copy(alpha = 0.14f) else Color.Transparent)
            .border(1.dp, if (ales) gold.copy(alpha = 0.5f) else hairline, forma)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        style = MaterialTheme.typography.labelLarge,
        color = if (ales) gold else textLight.copy(alpha = 0.85f),
        maxLines = 1,
    )
}

/** Calendar pentru alegerea unei zile între [deLa] și [panaLa]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CalendarDialog(
    zi: LocalDate,
    deLa: LocalDate,
    panaLa: LocalDate,
    onAlege: (LocalDate) -> Unit,
    onRenunta: () -> Unit,
) {
    // The picker works in UTC epoch milliseconds, so the initial date is converted at UTC
    // midnight. For example, 1970-01-02 becomes 86,400,000.
    val state = rememberDatePickerState(
        initialSelectedDateMillis = zi.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
        // Doar zilele din [deLa, panaLa] pot fi alese.
        selectableDates = object : SelectableDates {
            override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                // floorDiv by the milliseconds in a day gives the epoch day and rounds toward
                // negative infinity, so instants before 1970 still map to the right date.
                val data = LocalDate.ofEpochDay(Math.floorDiv(utcTimeMillis, 86_400_000L))
                return !data.isBefore(deLa) && !data.isAfter(panaLa)
            }

            // Years are filtered by the calendar years of the bounds. A range from December to the
            // next June allows both years, and isSelectableDate still rejects the days outside the
            // range.
            override fun isSelectableYear(year: Int) =
                year in deLa.year..panaLa.year
        },
    )
    // Confirm does nothing while no date is selected, because selectedDateMillis is null. A tap
    // outside the dialog and the cancel button both call onRenunta.
    DatePickerDialog(
        onDismissRequest = onRenunta,
        confirmButton = {
            TextButton(onClick = {
                state.selectedDateMillis?.let { millis ->
                    onAlege(LocalDate.ofEpochDay(Math.floorDiv(millis, 86_400_000L)))
                }
            }) { Text("Alege ziua") }
        },
        dismissButton = { TextButton(onClick = onRenunta) { Text("Renunţă") } },
    ) {
        DatePicker(state = state)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CeasDialog(
    ora: LocalTime,
    onAlege: (LocalTime) -> Unit,
    onRenunta: () -> Unit,
    titlu: String = "Ora de inceput",
) {
    // is24Hour matches the 24-hour format of oraText. Only the hour and minute of ora are used, so
    // a confirmed time always has zero seconds.
    val state = rememberTimePickerState(
        initialHour = ora.hour,
        initialMinute = ora.minute,
        is24Hour = true,
    )
    // The dialog stays open until the caller's onAlege or onRenunta removes it from composition;
    // CeasDialog never closes itself.
    AlertDialog(
        onDismissRequest = onRenunta,
        confirmButton = {
            TextButton(onClick = { onAlege(LocalTime.of(state.hour, state.minute)) }) {
                Text("Alege ora")
            }
        },
        dismissButton = {
            TextButton(onClick = onRenunta) { Text("Renunţă") }
        },
        title = { Text(titlu, color = textLight) },
        text = {
            TimePicker(state = state)
        },
        containerColor = MaterialTheme.colorScheme.surface,
    )
}

/** Buton „Alege" auriu (din `TextButton`). */
@Composable
private fun AlegeButton() {
    TextButton(onClick = {}) { Text("Alege", color = gold) }
}

/** Buton „Renunta" cu text estompat. */
@Composable
private fun RenuntaButtonRow() {
    TextButton(onClick = {}) { Text("Renunta", color = textMuted) }
}

/** Al doilea buton „Alege" auriu (din `TextButton`). */
@Composable
private fun AlegeButtonSecund() {
    TextButton(onClick = {}) { Text("Alege", color = gold) }
}

/** Al doilea buton „Renunta" cu text estompat. */
@Composable
private fun RenuntaButtonMuted() {
    TextButton(onClick = {}) { Text("Renunta", color = textMuted) }
}
