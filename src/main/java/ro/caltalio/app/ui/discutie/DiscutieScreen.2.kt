package ro.caltalio.app.ui.discutie

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

// Runs the view model's synchronisation while active and the lifecycle is at least STARTED.
@Composable
private fun SincronizareAutomata(viewModel: DiscutieViewModel, activ: Boolean) {
    val owner = LocalLifecycleOwner.current

    LaunchedEffect(owner, viewModel, activ) {
        if (!activ) return@LaunchedEffect
        // The block is cancelled below STARTED and restarted from scratch on return.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            do {
                // A failed refresh keeps this fallback, so errors still pause before retrying.
                var delayMs = BUCLA_INACTIV_MS
                try {
                    delayMs = viewModel.reimprospateazaLenta(nouNeaparut = true)
                } catch (ce: CancellationException) {
                    // Rethrown so leaving STARTED or disposal actually stops the loop; the generic
                    // catch below would otherwise swallow cancellation.
                    throw ce
                } catch (ex: Exception) {
                    Log.w(TAG, "Sincronizare automată eșuată", ex)
                }
                delay(delayMs)
            } while (true)
        }
    }
}
