/*
 * Shows a card asking the user to confirm their email address, with a resend button. The card
 * holds no state of its own: the caller supplies the message, the optional resend result in
 * infoRetrimitere, the in-progress flag seRetrimite and the onRetrimite callback.
 */
package ro.caltalio.app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun RetrimiteButtonRow() {
    OutlinedButton(onClick = {}) {
        Text("Retrimite emailul de confirmare")
    }
}

@Composable
fun ConfirmareEmailCard(
    mesaj: String,
    infoRetrimitere: String?,
    seRetrimite: Boolean,
    onRetrimite: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.secondaryContainer,
        ),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("Confirma adresa de email", style = MaterialTheme.typography.titleMedium)
            Text(
                mesaj,
                modifier = Modifier.padding(top = 6.dp),
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                "Nu-l gasesti? Uita-te si in Spam sau Promotii.",
                modifier = Modifier.padding(top = 6.dp),
                style = MaterialTheme.typography.bodySmall,
            )
            // The button is disabled while seRetrimite is true, so a resend already in flight
            // cannot be started again. The caller must set seRetrimite back to false to enable it.
            OutlinedButton(
                onClick = onRetrimite,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                enabled = !seRetrimite,
            ) { Text("Retrimite emailul de confirmare") }
            // When infoRetrimitere is null, nothing is drawn under the button, so the card stays
            // shorter until the caller supplies a message.
            infoRetrimitere?.let {
                Text(it, modifier = Modifier.padding(top = 6.dp), style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
