/*
 * Shared building blocks for detail screens: a header, primary and destructive pill buttons, a
 * warning box, a confirmation row, a styled text field, a reason dialog and a gradient strip for a
 * bottom button. Colours come from the theme constants imported from ro.caltalio.app.ui.theme, and
 * the public components fill the available width. DialogMotiv builds its input from CampText and
 * is the only component here that keeps state. FundalButonJos only paints a background and padding
 * around whatever content it is given.
 */
package ro.caltalio.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.caltalio.app.ui.theme.bgDark
import ro.caltalio.app.ui.theme.borderDark
import ro.caltalio.app.ui.theme.danger
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

@Composable
private fun IconButtonBackArrow(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        Icon(Icons.AutoMirrored.Rounded.ArrowBack, "Inapoi", tint = textLight)
    }
}

@Composable
private fun CancelButtonRow(onCancelClick: () -> Unit) {
    TextButton(onCancelClick) { Text("Renunta", color = textMuted) }
}

/** Antet standard pentru ecrane‑detaliu: back + eyebrow + titlu + subtitlu. */
@Composable
fun AntetDetaliu(
    eticheta: String,
    titlu: String,
    subtitlu: String? = null,
    onInapoi: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // A null onInapoi means no back button. A 16 dp spacer takes its place instead, so a
        // header without the 44 dp button is shorter but still leaves some space above the label.
        if (onInapoi != null) {
            IconButton(onClick = onInapoi, modifier = Modifier.padding(start = 0.dp).size(44.dp)) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Înapoi", tint = textLight)
            }
        } else {
            Spacer(Modifier.height(16.dp))
        }
        Spacer(Modifier.height(6.dp))
        // The label is uppercased at display time, so callers pass it in normal case. The 1.8 sp
        // letter spacing and semibold weight set it apart from the title below.
        Text(eticheta.uppercase(), color = textMuted, style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold, letterSpacing = 1.8.sp))
        Spacer(Modifier.height(6.dp))
        Text(titlu, color = textLight, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.headlineSmall)
        // The 4 dp gap is added only together with the subtitle, so a header without one ends
        // directly under the title.
        if (subtitlu != null) {
            Spacer(Modifier.height(4.dp))
            Text(subtitlu, color = textMuted, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** Buton pastilă aur pentru acțiunile principale. */
@Composable
fun ButonPrincipal(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    activ: Boolean = true,
    icon: ImageVector? = null,
) {
    // RoundedCornerShape(50) is a percentage of the button's size, so both ends are full
    // semicircles whatever height the padding and text produce.
    val forma = RoundedCornerShape(50)
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = activ,
        shape = forma,
        colors = ButtonDefaults.buttonColors(
            containerColor = gold,
            contentColor = bgDark,
            disabledContainerColor = gold.copy(alpha = 0.25f),
            disabledContentColor = bgDark.copy(alpha = 0.7f),
        ),
        contentPadding = PaddingValues(horizontal = 22.dp, vertical = 14.dp),
    ) {
        // The icon has no contentDescription because the text already names the action. The 8 dp
        // spacer is added only with the icon, so a button without one stays centred on its text.
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
        }
        Text(text, fontWeight = FontWeight.SemiBold)
    }
}

/** Buton secundar cu contur roșu pentru acțiuni distructive. */
@Composable
fun ButonPericulos(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    activ: Boolean = true,
) {
    val forma = RoundedCornerShape(50)
    // Only the border (danger at half opacity) and the text carry the warning colour. The vertical
    // padding is 12 dp against 14 dp in ButonPrincipal, so this button comes out slightly shorter
    // than the primary one.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = activ,
        shape = forma,
        border = BorderStroke(1.dp, danger.copy(alpha = 0.5f)),
        contentPadding = PaddingValues(horizontal = 22.dp, vertical = 12.dp),
    ) {
        Text(text, color = danger)
    }
}

/**
 * CasetaAvertismente uses this colour twice: at full strength for the icon tint and at 8% opacity
 * for the box background.
 */
val CuloareAvertisment = Color(0xFFE8B04B)

/** Căsuța de avertismente (galben) cu lista de probleme. Se randează doar dacă există probleme. */
@Composable
fun CasetaAvertismente(avertismente: List<String>, modifier: Modifier = Modifier) {
    // Returning before drawing anything on an empty list lets callers place the box
    // unconditionally, and it then takes no space.
    if (avertismente.isEmpty()) return
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(CuloareAvertisment.copy(alpha = 0.08f), RoundedCornerShape(16.dp))
            .padding(14.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(Icons.Outlined.WarningAmber, contentDescription = null, modifier = Modifier.size(20.dp), tint = CuloareAvertisment)
        Spacer(Modifier.width(10.dp))
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Each warning gets its own Text, 4 dp apart, so a long warning wraps within its own
            // entry.
            avertismente.forEach { text ->
                Text(text, color = textLight, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

/** Rând de confirmare cu bifă, verde în mod implicit. */
@Composable
fun RandConfirmare(text: String, modifier: Modifier = Modifier, culoare: Color = Color(0xFF3CB878)) {
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Outlined.CheckCircle, contentDescription = null, modifier = Modifier.size(18.dp), tint = culoare)
        Spacer(Modifier.width(8.dp))
        Text(text, color = culoare, style = MaterialTheme.typography.bodyMedium)
    }
}

/** Câmp text standard cu label și aspectul din design. `tastatura != null` → linie unică, altfel mai multe linii. */
@Composable
fun CampText(
    valoare: String,
    onSchimba: (String) -> Unit,
    eticheta: String,
    modifier: Modifier = Modifier,
    minLinii: Int = 1,
    ajutor: String? = null,
    tastatura: KeyboardType? = null,
    sufix: String? = null,
) {
    OutlinedTextField(
        value = valoare,
        onValueChange = onSchimba,
        modifier = modifier.fillMaxWidth(),
        label = { Text(eticheta) },
        supportingText = ajutor?.let { { Text(it) } },
        suffix = sufix?.let { { Text(it, color = textMuted) } },
        singleLine = tastatura != null,
        minLines = minLinii,
        keyboardOptions = if (tastatura != null) KeyboardOptions(keyboardType = tastatura) else KeyboardOptions.Default,
        shape = RoundedCornerShape(16.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = textLight,
            unfocusedTextColor = textLight,
            cursorColor = gold,
            focusedBorderColor = gold,
            unfocusedBorderColor = borderDark,
            focusedLabelColor = gold,
            unfocusedLabelColor = textMuted,
        ),
    )
}

/**
 * Dialog de confirmare cu un câmp de motiv opțional (maximum 500 de caractere).
 */
@Composable
fun DialogMotiv(
    titlu: String,
    explicatie: String,
    confirmare: String,
    onConfirma: (String) -> Unit,
    onRenunta: () -> Unit,
    etichetaMotiv: String = "Motiv (optional, il vede cursantul)",
) {
    // The reason starts empty each time the dialog enters composition. It lives only as long as
    // the dialog stays shown.
    var motiv by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onRenunta,
        confirmButton = {
            TextButton(onClick = { onConfirma(motiv) }) {
                // The confirm label uses the danger colour, matching ButonPericulos for
                // destructive actions.
                Text(confirmare, color = danger, fontWeight = FontWeight.SemiBold)
            }
        },
        dismissButton = {
            TextButton(onClick = onRenunta) { Text("Renunță") }
        },
        title = { Text(titlu, color = textLight) },
        text = {
            Column {
                Text(explicatie, color = textMuted, style = MaterialTheme.typography.bodyMedium)
                Spacer(Modifier.height(12.dp))
                CampText(
                    valoare = motiv,
                    onSchimba = { motiv = it.take(500) },
                    eticheta = etichetaMotiv,
                    minLinii = 2,
                )
            }
        },
        containerColor = MaterialTheme.colorScheme.surface,
    )
}

/** Fâșia cu butonul lipit de josul ecranului — pe un gradient care se topește în `bgDark`. */
@Composable
fun FundalButonJos(modifier: Modifier = Modifier, continut: @Composable () -> Unit) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(Color.Transparent, bgDark.copy(alpha = 0.92f), bgDark)
                )
            )
            .padding(horizontal = 20.dp, vertical = 14.dp),
    ) {
        continut()
    }
}
