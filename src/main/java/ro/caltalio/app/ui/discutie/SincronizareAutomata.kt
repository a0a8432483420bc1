package ro.caltalio.app.ui.discutie

import kotlinx.coroutines.delay

internal suspend fun sincronizareAutomata(viewModel: DiscutieViewModel) {
    // Polling: 4s dupa o sincronizare care intoarce true, altfel intervalul se dubleaza pana la 30s.
    val minMs = 4_000L
    val maxMs = 30_000L
    var delayMs = minMs

    while (true) {
        val areMesajeNoi = viewModel.sincronizeaza()
        // Example: four results of false give waits of 8, 16, 30 (32 capped) and 30 s; any true
        // resets the wait to 4 s.
        delayMs = if (areMesajeNoi) minMs else (delayMs * 2).coerceAtMost(maxMs)
        delay(delayMs)
    }
}
