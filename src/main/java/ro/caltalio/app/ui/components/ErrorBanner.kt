package ro.caltalio.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Banner de eroare reutilizabil (fundal eroare, text contrast).
 */
@Composable
fun ErrorBanner(
    mesaj: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = mesaj,
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.error,
                shape = RoundedCornerShape(8.dp),
            )
            .padding(12.dp),
        color = MaterialTheme.colorScheme.onError,
    )
}

/**
 * LazyListState + auto-scroll la elementul 0 de fiecare data cand mesajele
 * se schimba si cel putin unul dintre ele nu este null.
 */
@Composable
fun stareListaCuMesajeSus(vararg mesaje: String?): LazyListState {
    val state = rememberLazyListState()
    // Every message is a key, so any change restarts the effect and cancels a scroll still
    // running.
    LaunchedEffect(*mesaje) {
        // When all messages are null, as after errors clear, the list keeps its position.
        if (mesaje.any { it != null }) state.animateScrollToItem(0)
    }
    return state
}
