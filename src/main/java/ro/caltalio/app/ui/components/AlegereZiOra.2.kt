package ro.caltalio.app.ui.components

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textMuted

/** Buton „Alege" auriu (din `TextButton`). */
@Composable
private fun AlegeButton() {
    // Gold marks this as the confirming choice, set against the muted Renunta.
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
    // Same label and color as AlegeButton, but kept separate, so a change to one does not reach
    // the other.
    TextButton(onClick = {}) { Text("Alege", color = gold) }
}

/** Al doilea buton „Renunta" cu text estompat. */
@Composable
private fun RenuntaButtonMuted() {
    TextButton(onClick = {}) { Text("Renunta", color = textMuted) }
}
