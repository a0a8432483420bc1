/*
 * Loads the student's home screen data and handles two per-session actions, exposing everything
 * through one StateFlow of AcasaCursantUiState. Each operation launches a coroutine that first
 * marks state (loading flags, or the session id in inProcesare), then calls a repository, then
 * writes the outcome back through update. Load failures go to eroare and action failures go to
 * eroareActiune, so a failed action leaves the loaded data and the load error untouched. Loading
 * starts on construction, and a successful nuVin triggers a fresh load.
 */
package ro.caltalio.app.ui.dashboard

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.repository.CursantRepository
import ro.caltalio.app.data.repository.CursuriRepository

class AcasaCursantViewModel(
    private val cursant: CursantRepository,
    private val cursuri: CursuriRepository,
) : ViewModel() {

    /**
     * Only this class writes the state. It always goes through update, which re-applies the lambda
     * on contention, so overlapping coroutines don't overwrite each other's changes.
     */
    private val _uiState = MutableStateFlow(AcasaCursantUiState())
    val uiState: StateFlow<AcasaCursantUiState> = _uiState.asStateFlow()

    /**
     * Starts the first load at construction, so the first collector already sees seIncarca true
     * while date is still null.
     */
    init {
        incarca()
    }

    /** Incarcare; loader-ul ecran plin apare doar daca nu exista inca date. */
    fun incarca() = ia(reimprospatare = false)

    /** Re-load din background: nu afisează loader ecran plin. */
    fun reimprospateaza() = ia(reimprospatare = true)

    /**
     * Shared by both public loaders. For example, with reimprospatare false and date already
     * present, seIncarca becomes false, so the old data stays visible instead of a full-screen
     * loader.
     */
    private fun ia(reimprospatare: Boolean) {
        viewModelScope.launch {
            _uiState.update {
                if (reimprospatare) {
                    it.copy(seReimprospateaza = true, eroare = null)
                } else {
                    // Pastreaza datele vechi pe ecran in loc sa te arunce in loader cand revii
                    it.copy(
                        seIncarca = it.date == null,
                        eroare = null,
                    )
                }
            }
            // Every branch clears both seIncarca and seReimprospateaza, so no indicator stays on
            // whatever the result.
            when (val result = cursant.acasa()) {
                is ApiResult.Success -> _uiState.update {
                    // elapsedRealtime is monotonic time since boot, so incarcatLa can measure how
                    // old the data is but is not a wall-clock time.
                    it.copy(
                        date = result.data,
                        seIncarca = false,
                        seReimprospateaza = false,
                        eroareActiune = null,
                        incarcatLa = SystemClock.elapsedRealtime(),
                    )
                }
                is ApiResult.Error -> _uiState.update {
                    // date is not cleared here, so a failed reload keeps the previous data
                    // alongside the error.
                    it.copy(
                        seIncarca = false,
                        seReimprospateaza = false,
                        eroare = result.message,
                    )
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(
                        seIncarca = false,
                        seReimprospateaza = false,
                        eroare = "Nu s-a putut contacta serverul. Verifica conexiunea.",
                    )
                }
            }
        }
    }

    /** Confirma participarea si actualizeaza local lista de confirmat. */
    fun amFost(sesiuneId: Int) {
        viewModelScope.launch {
            // The session id is added to inProcesare here and removed in every outcome branch
            // below.
            _uiState.update { it.copy(inProcesare = it.inProcesare + sesiuneId, eroareActiune = null) }
            when (val result = cursant.amFost(sesiuneId)) {
                is ApiResult.Success -> {
                    val deConfirmat = result.data.deConfirmat
                    _uiState.update {
                        // Only deConfirmat inside the existing data is replaced. If no data has
                        // loaded yet, date stays null and the server's list is dropped.
                        it.copy(
                            date = it.date?.copy(deConfirmat = deConfirmat),
                            inProcesare = it.inProcesare - sesiuneId,
                        )
                    }
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(
                        inProcesare = it.inProcesare - sesiuneId,
                        eroareActiune = result.message,
                    )
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(
                        inProcesare = it.inProcesare - sesiuneId,
                        eroareActiune = "Nu s-a putut contacta serverul. Verifica conexiunea.",
                    )
                }
            }
        }
    }

    fun nuVin(sesiuneId: Int) {
        viewModelScope.launch {
            _uiState.update { it.copy(inProcesare = it.inProcesare + sesiuneId, eroareActiune = null) }
            when (val result = cursuri.anuleaza(sesiuneId)) {
                is ApiResult.Success -> {
                    // The busy mark is cleared before reloading. incarca launches its own
                    // coroutine, so it keeps the current data on screen and shows the loader only
                    // if none exists.
                    _uiState.update { it.copy(inProcesare = it.inProcesare - sesiuneId) }
                    // Reincarca datele dupa anulare
                    incarca()
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(
                        inProcesare = it.inProcesare - sesiuneId,
                        eroareActiune = result.message,
                    )
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(
                        inProcesare = it.inProcesare - sesiuneId,
                        eroareActiune = "Nu s-a putut contacta serverul. Verifica conexiunea.",
                    )
                }
            }
        }
    }
}
