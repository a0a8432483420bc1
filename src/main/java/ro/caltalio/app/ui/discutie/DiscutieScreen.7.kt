package ro.caltalio.app.ui.discutie

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import ro.caltalio.app.data.remote.dto.MesajDto

// The chat tab composable lays out the message list, the input row and the delete
// confirmation dialog.
@Composable
private fun ChatTab(
    uiState: DiscutieUiState,
    onTextMesaj: (String) -> Unit,
    onTrimite: () -> Unit,
    onStergeMesaj: (Int) -> Unit,
) {
    // A null stare is treated as read-only.
    val poateScrie = uiState.stare?.poateScrie == true
    val listState = rememberLazyListState()
    var selectedMesaj by remember { mutableStateOf<MesajDto?>(null) }
    // Randul de indiciu ocupa un rand in LazyColumn cand exista mesaje care pot fi
    // sterse; indexurile de mai jos trebuie sa tina cont de acest rand.
    val deplasare = if (uiState.mesaje.any { it.poateSterge }) 1 else 0
    var primaAfisare by remember { mutableStateOf(true) }

    // Consideram utilizatorul "in josul listei" daca nu este vizibil niciun element sau
    // daca ultimul element vizibil este unul dintre ultimele doua.
    val eraJos by remember {
        derivedStateOf {
            // Before the first layout, or when nothing is visible, this counts as being at the
            // bottom, so the first batch of messages still scrolls.
            val ultimul = listState.layoutInfo.visibleItemsInfo.lastOrNull() ?: return@derivedStateOf true
            // Counts include the hint row. With 10 items, a last visible index of 8 or 9 counts as
            // the bottom. The margin of two keeps this true after one new item is appended while
            // the view has not moved yet.
            ultimul.index >= listState.layoutInfo.totalItemsCount - 2
        }
    }

    // Scroll automat la fiecare mesaj nou: la prima afisare sare direct la ultimul
    // element, iar ulterior, animeaza doar daca utilizatorul era deja in josul listei
    // sau daca el este autorul ultimului mesaj.
    val ultimulAlMeu = uiState.mesaje.lastOrNull()?.alMeu == true
    // Keyed on the count only, so edits that keep the size do not scroll. A deletion also changes
    // the size and re-runs this block.
    LaunchedEffect(uiState.mesaje.size) {
        if (uiState.mesaje.isEmpty()) return@LaunchedEffect
        // Example: with 5 messages and the hint row shown, the target is 4 + 1 = 5.
        val index = uiState.mesaje.lastIndex + deplasare
        if (primaAfisare) {
            listState.scrollToItem(index)
            // The jump happens once per composition lifetime. Later arrivals only scroll when the
            // conditions below hold.
            primaAfisare = false
        } else if (eraJos || ultimulAlMeu) {
            listState.animateScrollToItem(index)
        }
    }

    // The dialog keeps the message captured at long-press, so its id is the one deleted even if
    // the list changes meanwhile.
    selectedMesaj?.let { mesaj ->
        AlertDialog(
            onDismissRequest = { selectedMesaj = null },
            title = { Text("Stergi mesajul?") },
            text = { Text("Mesajul va fi sters. Nu poate fi recuperat.") },
            confirmButton = {
                TextButton(
                    onClick = {
                        onStergeMesaj(mesaj.id)
                        selectedMesaj = null
                    },
                ) {
                    Text("Sterge")
                }
            },
            dismissButton = {
                TextButton(onClick = { selectedMesaj = null }) { Text("Anuleaza") }
            },
        )
    }

    Column(modifier = Modifier.fillMaxSize()) {
        if (uiState.mesaje.isEmpty()) {
            Text(
                text = buildString {
                    append("Nu s-a scris nimic inca.")
                    if (poateScrie) append(" Incepe conversatia!")
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(16.dp),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        } else {
            LazyColumn(
                state = listState,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                if (deplasare == 1) {
                    // The String key cannot collide with the Int message ids. The ids themselves
                    // must be unique, or the list fails.
                    item(key = "indiciu") {
                        Text(
                            text = "Tine apasat un mesaj pentru a-l sterge.",
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
                items(uiState.mesaje, key = { it.id }) { mesaj ->
                    ChatItem(mesaj = mesaj, onLongClick = { selectedMesaj = mesaj })
                }
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            OutlinedTextField(
                value = uiState.textMesaj,
                onValueChange = onTextMesaj,
                modifier = Modifier.weight(1f),
                enabled = poateScrie,
                placeholder = {
                    Text(if (poateScrie) "Scrie un mesaj..." else "Discutia nu mai accepta mesaje")
                },
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                maxLines = 4,
            )
            FilledIconButton(
                onClick = onTrimite,
                enabled = poateScrie && uiState.textMesaj.isNotBlank() && !uiState.seTrimite,
            ) {
                Text("Trimite")
            }
        }
    }
}
