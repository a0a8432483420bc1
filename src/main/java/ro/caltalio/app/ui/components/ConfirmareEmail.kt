package ro.caltalio.app.ui.components

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun RetrimiteButtonRow() {
    // The outlined style gives the resend action a visible border.
    OutlinedButton(onClick = {}) {
        Text("Retrimite emailul de confirmare")
    }
}
