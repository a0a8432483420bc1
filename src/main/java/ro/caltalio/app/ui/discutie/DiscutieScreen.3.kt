package ro.caltalio.app.ui.discutie

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.dashboard.ziLaInceput

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DiscutieContinut(
    uiState: DiscutieUiState,
    onInapoi: () -> Unit,
    onReincarca: () -> Unit,
    onAscundeEroare: () -> Unit,
    onTextMesaj: (String) -> Unit,
    onTrimiteMesaj: () -> Unit,
    onTitluTema: (String) -> Unit,
    onPropuneTema: () -> Unit,
    onVoteaza: (Int) -> Unit,
    onDecide: (Int, String) -> Unit,
    onStergeMesaj: (Int) -> Unit,
) {
    // Copied to a local so the null check below smart-casts it.
    val sesiune = uiState.sesiune

    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding(), // conversatia ramane vizibila deasupra tastaturii
    ) {
        // Antet: titlul sesiunii, data, ora, participantii
        TopAppBar(
            title = {
                Column {
                    Text(
                        text = sesiune?.curs?.nume ?: "Discutie",
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )

                    if (sesiune != null) {
                        // Only the times present are joined. Both give "10:00–12:00", one gives
                        // just that time, and none gives "".
                        val oreStr = listOfNotNull(sesiune.oraInceput, sesiune.oraSfarsit).joinToString("–")
                        val meta = listOfNotNull(
                            ziLaInceput(sesiune.data),
                            oreStr.ifEmpty { null },
                            uiState.stare?.participanti?.let { n -> if (n == 1) "1 vine" else "$n vin" },
                        ).joinToString(" · ")
                        MaterialTheme.typography.bodySmall.let { stil ->
                            Text(
                                text = meta,
                                style = stil,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                }
            },
            navigationIcon = {
                IconButton(onClick = onInapoi) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Înapoi",
                    )
                }
            },
        )

        // Order matters: a blocking error replaces everything, even when a session is already
        // loaded, and it is checked before loading.
        when {
            // ecranul de eroare ascunde tot restul
            uiState.esteBlocata -> {
                Column(
                    modifier = Modifier.padding(16.dp),
                ) {
                    // With no message set, the banner gets an empty string.
                    ErrorBanner(uiState.eroare ?: "")
                    // With access lost, no retry button is offered.
                    if (!uiState.accesPierdut) {
                        Button(
                            onClick = onReincarca,
                            modifier = Modifier.padding(top = 12.dp),
                        ) { Text("Reîncarcă") }
                    }
                }
            }

            // The spinner shows only while no session exists yet, so a reload keeps the current
            // conversation visible.
            uiState.seIncarca && sesiune == null -> FullScreenLoading()

            else -> Corp(
                uiState,
                onAscundeEroare,
                onTextMesaj,
                onTrimiteMesaj,
                onTitluTema,
                onPropuneTema,
                onVoteaza,
                onDecide,
                onStergeMesaj,
            )
        }
    }
}
