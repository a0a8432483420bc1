/*
 * Keeps at most one pending request from a tapped push notification in a StateFlow: primeste
 * stores it, navigation watches cerere, and consuma clears it once handled.
 */
package ro.caltalio.app.push

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Cererea unei notificări push atinse, în așteptare până o consumă navigarea. */
object PushIntent {

    private val _cerere = MutableStateFlow<CererePush?>(null)

    /** Cererea de deschis, sau null dacă nu e nimic de deschis. */
    val cerere: StateFlow<CererePush?> = _cerere.asStateFlow()

    /** Păstrează doar o cerere; un intent fără date de push nu șterge una în așteptare. */
    fun primeste(cerere: CererePush?) {
        if (cerere != null) _cerere.value = cerere
    }

    /**
     * Resets to null, so navigation stops seeing the request until primeste stores a new one.
     */
    fun consuma() {
        _cerere.value = null
    }
}
