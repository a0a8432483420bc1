package ro.caltalio.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

@Composable
private fun IconButtonBackArrow(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        // The AutoMirrored arrow flips in right-to-left layouts. "Inapoi" is the label read by
        // accessibility services.
        Icon(Icons.AutoMirrored.Rounded.ArrowBack, "Inapoi", tint = textLight)
    }
}

@Composable
private fun CancelButtonRow(onCancelClick: () -> Unit) {
    // Passed by position as onClick, TextButton's first parameter.
    TextButton(onCancelClick) { Text("Renunta", color = textMuted) }
}
