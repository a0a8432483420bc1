/*
 * Immutable state of the dashboard screen: a loading flag, the fetched response or an error
 * message, and sets of IDs marking items with an action in progress.
 */
package ro.caltalio.app.ui.dashboard

import ro.caltalio.app.data.remote.dto.DashboardResponse

data class DashboardUiState(
    val isLoading: Boolean = true,
    val date: DashboardResponse? = null,
    val errorMessage: String? = null,
    val cereriInProcesare: Set<Int> = emptySet(),
    val saliInProcesare: Set<Int> = emptySet(),
    /** Perechile de ID-uri aflate în procesare. */
    val grupeInProcesare: Set<Pair<Int, Int>> = emptySet(),
    val intrariInProcesare: Set<Int> = emptySet(),
    val seRetrageCererea: Boolean = false,
    val organizerErrorMessage: String? = null,
    val seReimprospateaza: Boolean = false,
    val actionsLoadedAtMillis: Long = 0,
)
