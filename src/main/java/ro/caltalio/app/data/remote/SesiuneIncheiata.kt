package ro.caltalio.app.data.remote

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Semnal global „sesiunea s-a încheiat pe server". [motiv] ține textul de afișat până când
 * e [consuma]t.
 */
object SesiuneIncheiata {

    /**
     * StateFlow drops a value equal to the current one, so announcing the same reason again before
     * consuma notifies nobody.
     */
    private val _motiv = MutableStateFlow<String?>(null)

    /** Motivul încheierii sesiunii, sau null dacă nu e nimic de anunțat. */
    val motiv: StateFlow<String?> = _motiv.asStateFlow()

    fun anunta(motiv: String) {
        _motiv.value = motiv
    }

    /**
     * Clearing to null stops collectors that arrive later from seeing the same reason again.
     */
    fun consuma() {
        _motiv.value = null
    }
}
