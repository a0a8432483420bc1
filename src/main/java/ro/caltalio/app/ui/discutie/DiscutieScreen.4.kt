package ro.caltalio.app.ui.discutie

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp

// The tab that lists the topics, the vote count, and the field and button for
// proposing a new topic.
@Composable
private fun TemeTab(
    state: DiscutieUiState,
    onTitluTema: (String) -> Unit,
    onPropuneTema: () -> Unit,
    onVoteaza: (Int) -> Unit,
    onDecide: (Int, String) -> Unit,
) {
    val stare = state.stare
    // A null stare counts as no write rights, so the hint is hidden and the field and button are
    // disabled.
    val poateScrie = stare?.poateScrie == true

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Explicatie la inceput, doar cine poate edita o vede.
        if (poateScrie) {
            item {
                Text(
                    "Propune si voteaza temele pentru discutie.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(bottom = 2.dp),
                )
            }
        }

        if (state.teme.isEmpty()) {
            item {
                Text(
                    "Nicio tema propusa inca." +
                        if (poateScrie) " Fii primul care propune una!" else "",
                    modifier = Modifier.padding(vertical = 12.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        } else {
            // Keying by id keeps each card's state with its topic when the list reorders; ids must
            // be unique or LazyColumn throws.
            items(state.teme, key = { it.id }) { tema ->
                TemaCard(tema, stare, state, onVoteaza, onDecide)
            }
            // The vote count is shown only when there are topics.
            item {
                // Without stare this falls back to 0, e.g. "2 din 0 participanti au votat". Only
                // exactly 1 takes the singular; 0 uses the plural.
                val participanti = stare?.participanti ?: 0
                Text(
                    "${state.totalVoturi} din $participanti " +
                        if (participanti == 1) "participant a votat" else "participanti au votat",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // The proposal row is always the last item, shown even when writing is disabled.
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                OutlinedTextField(
                    value = state.titluTema,
                    onValueChange = onTitluTema,
                    placeholder = { Text("Propune o tema...") },
                    enabled = poateScrie,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                    modifier = Modifier.weight(1f),
                )
                // Enabled only with write rights, a title that isn't blank (spaces alone don't
                // count) and no topic being sent, so a second tap can't fire while seTrimiteTema
                // is true.
                Button(
                    onClick = onPropuneTema,
                    enabled = poateScrie && state.titluTema.isNotBlank() && !state.seTrimiteTema,
                ) { Text("Propune") }
            }
        }
    }
}
