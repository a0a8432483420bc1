/*
 * Drives the dashboard screen's state: each public method launches work in viewModelScope, calls a
 * repository and folds the ApiResult into one immutable DashboardUiState held in a
 * MutableStateFlow. incarca fetches the whole dashboard, and reimprospateaza wraps it with a guard
 * against repeated refreshes. The decide methods and retrageCererea act on single requests. Each
 * action method adds an in-progress marker (an id, a pair key or a flag) before its repository
 * call and clears it on every outcome, so a repeated call for the same item returns early. Action
 * failures go to organizerErrorMessage, separate from the errorMessage that incarca sets.
 */
package ro.caltalio.app.ui.dashboard

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.repository.CluburiRepository
import ro.caltalio.app.data.repository.DashboardRepository
import ro.caltalio.app.data.repository.NotificariRepository

/**
 * cluburiRepository is optional; when it is null, retrageCererea does nothing and the other
 * methods work unchanged.
 */
class DashboardViewModel(
    private val dashboardRepository: DashboardRepository,
    private val notificariRepository: NotificariRepository,
    private val cluburiRepository: CluburiRepository? = null,
) : ViewModel() {
    /**
     * Every change goes through update, which applies its lambda to the current value atomically,
     * so coroutines editing different fields do not overwrite each other's changes.
     */
    private val _uiState = MutableStateFlow(DashboardUiState())
    val uiState: StateFlow<DashboardUiState> = _uiState.asStateFlow()

    /**
     * incarca has no guard of its own, so direct calls can run concurrently; only calls made
     * through reimprospateaza are deduplicated.
     */
    fun incarca() {
        viewModelScope.launch {
            // Clearing errorMessage here hides the previous failure while the new request is
            // pending.
            _uiState.update {
                it.copy(
                    isLoading = true,
                    errorMessage = null,
                )

            }

            // All three branches reset isLoading and seReimprospateaza, which releases the guard
            // in reimprospateaza; on failure the previously loaded date stays in place.
            when (val result = dashboardRepository.dashboard()) {
                is ApiResult.Success -> {
                    // actionsLoadedAtMillis comes from elapsedRealtime, a monotonic clock since
                    // boot, so it is comparable only with other elapsedRealtime readings and is
                    // unaffected by wall-clock changes.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            date = result.data,
                            seReimprospateaza = false,
                            actionsLoadedAtMillis = SystemClock.elapsedRealtime(),
                        )
                    }
                    // Datele au sosit; se reincarca si notificarile
                    notificariRepository.notificari()
                }
                is ApiResult.Error ->
                    _uiState.update { it.copy(isLoading = false, errorMessage = result.message, seReimprospateaza = false) }
                is ApiResult.NetworkError ->
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage =
                                "Nu s-a putut contacta serverul. Verifica conexiunea.",
                            seReimprospateaza = false,
                        )
                    }
            }
        }
    }

    fun reimprospateaza() {
        // The flag is set synchronously before incarca launches, so a second call made while a
        // refresh is in flight returns here; incarca clears it in every result branch.
        if (_uiState.value.seReimprospateaza) return
        _uiState.update { it.copy(seReimprospateaza = true) }
        incarca()
    }

    fun decideSala(cerereId: Int, aproba: Boolean, motiv: String? = null) {
        // A cerere already being decided returns here; its id is removed in every branch below, so
        // a failed decision can be retried.
        if (cerereId in _uiState.value.saliInProcesare) return
        viewModelScope.launch {
            _uiState.update { it.copy(saliInProcesare = it.saliInProcesare + cerereId, organizerErrorMessage = null) }
            // On success only personal.cereri is replaced with the server's list and the rest of
            // date is kept; if date or personal is null, nothing is written. For example, deciding
            // request 12 removes 12 from saliInProcesare and swaps in the returned cereri in a
            // single update.
            when (val result = dashboardRepository.decideSala(cerereId, aproba, motiv)) {
                is ApiResult.Success -> _uiState.update { state ->
                    state.copy(
                        saliInProcesare = state.saliInProcesare - cerereId,
                        date = state.date?.let { data ->
                            data.copy(
                                personal = data.personal?.copy(
                                    cereri = result.data.cereri,
                                ),
                            )
                        },
                    )
                }
                is ApiResult.Error -> _uiState.update { it.copy(saliInProcesare = it.saliInProcesare - cerereId, organizerErrorMessage = result.message) }
                is ApiResult.NetworkError -> _uiState.update { it.copy(saliInProcesare = it.saliInProcesare - cerereId, organizerErrorMessage = "Nu s-a putut contacta serverul. Verifica conexiunea.") }
            }
        }
    }

    /**
     * Same flow as decideSala, but tracked in intrariInProcesare, so a sala decision and an
     * intrare decision with the same id do not block each other.
     */
    fun decideIntrare(cerereId: Int, accepta: Boolean, motiv: String? = null) {
        if (cerereId in _uiState.value.intrariInProcesare) return
        viewModelScope.launch {
            _uiState.update { it.copy(intrariInProcesare = it.intrariInProcesare + cerereId, organizerErrorMessage = null) }
            when (val result = dashboardRepository.decideIntrare(cerereId, accepta, motiv)) {
                is ApiResult.Success -> _uiState.update { state ->
                    state.copy(
                        intrariInProcesare = state.intrariInProcesare - cerereId,
                        date = state.date?.let { data ->
                            data.copy(
                                personal = data.personal?.copy(
                                    cereri = result.data.cereri,
                                ),
                            )
                        },
                    )
                }
                is ApiResult.Error -> _uiState.update { it.copy(intrariInProcesare = it.intrariInProcesare - cerereId, organizerErrorMessage = result.message) }
                is ApiResult.NetworkError -> _uiState.update { it.copy(intrariInProcesare = it.intrariInProcesare - cerereId, organizerErrorMessage = "Nu s-a putut contacta serverul. Verifica conexiunea.") }
            }
        }
    }

    fun retrageCererea(clubId: Int) {
        // Without a CluburiRepository the call returns without touching state.
        val repository = cluburiRepository ?: return
        // One flag covers all clubs, so while any withdrawal is running, calls for other clubIds
        // are ignored too.
        if (_uiState.value.seRetrageCererea) return
        viewModelScope.launch {
            _uiState.update { it.copy(seRetrageCererea = true, organizerErrorMessage = null) }
            // On success incarca reloads the full dashboard instead of patching cereri; it
            // launches its own coroutine, so the flag below is cleared without waiting for that
            // reload.
            when (val result = repository.retrage(clubId)) {
                is ApiResult.Success -> incarca()
                is ApiResult.Error -> _uiState.update {
                    it.copy(organizerErrorMessage = result.message)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(organizerErrorMessage = "Nu s-a putut contacta serverul. Verifica conexiunea.")
                }
            }
            // Runs after every branch, so the flag does not stay set after an error.
            _uiState.update { it.copy(seRetrageCererea = false) }
        }
    }

    fun decideGrupa(cursId: Int, membruId: Int, accepta: Boolean) {
        // The key is the (cursId, membruId) pair, so the same member can be decided in two courses
        // at once: (3, 7) and (4, 7) both pass the guard, while a second (3, 7) returns.
        val pereche = cursId to membruId
        if (pereche in _uiState.value.grupeInProcesare) return
        viewModelScope.launch {
            _uiState.update { it.copy(grupeInProcesare = it.grupeInProcesare + pereche, organizerErrorMessage = null) }
            // Result handling matches decideSala, with pereche removed from grupeInProcesare in
            // each branch.
            when (val result = dashboardRepository.decideGrupa(cursId, membruId, accepta)) {
                is ApiResult.Success -> _uiState.update { stare ->
                    stare.copy(
                        grupeInProcesare = stare.grupeInProcesare - pereche,
                        date = stare.date?.let { data ->
                            data.copy(
                                personal = data.personal?.copy(
                                    cereri = result.data.cereri,
                                ),
                            )
                        },
                    )
                }
                is ApiResult.Error -> _uiState.update { it.copy(grupeInProcesare = it.grupeInProcesare - pereche, organizerErrorMessage = result.message) }
                is ApiResult.NetworkError -> _uiState.update { it.copy(grupeInProcesare = it.grupeInProcesare - pereche, organizerErrorMessage = "Nu s-a putut contacta serverul. Verifica conexiunea.") }
            }
        }
    }

    /**
     * Keyed by membruId alone, so only one enrollment decision per member can be in flight.
     */
    fun decideInscriere(membruId: Int, accepta: Boolean) {
        if (membruId in _uiState.value.cereriInProcesare) return
        viewModelScope.launch {
            _uiState.update { it.copy(cereriInProcesare = it.cereriInProcesare + membruId, organizerErrorMessage = null) }
            // The returned cereri replace personal.cereri as in the other decide methods; failures
            // set organizerErrorMessage and leave date unchanged.
            when (val result = dashboardRepository.decideInscriere(membruId, accepta)) {
                is ApiResult.Success -> _uiState.update { state ->
                    state.copy(
                        cereriInProcesare = state.cereriInProcesare - membruId,
                        date = state.date?.let { data ->
                            data.copy(
                                personal = data.personal?.copy(
                                    cereri = result.data.cereri,
                                ),
                            )
                        },
                    )
                }
                is ApiResult.Error -> _uiState.update { it.copy(cereriInProcesare = it.cereriInProcesare - membruId, organizerErrorMessage = result.message) }
                is ApiResult.NetworkError -> _uiState.update { it.copy(cereriInProcesare = it.cereriInProcesare - membruId, organizerErrorMessage = "Nu s-a putut contacta serverul. Verifica conexiunea.") }
            }
        }
    }
}
