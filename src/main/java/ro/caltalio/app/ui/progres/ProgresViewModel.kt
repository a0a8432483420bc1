/*
 * Keeps the Progres screen state in a single StateFlow. incarca fetches the progress summary and
 * turns success, a server error or a network failure into ProgresUiState. amFost sends the
 * attendance request for one session and tracks it in inProcesare; on success it reloads the
 * summary. Both run in viewModelScope, and every change goes through update, so overlapping calls
 * do not overwrite each other's fields.
 */
package ro.caltalio.app.ui.progres

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.repository.CursantRepository

/**
 * State pentru ecranul Progres. Incarcam resume-ul si trimitem "Am fost" la prezenta.
 */
class ProgresViewModel(
    private val cursant: CursantRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ProgresUiState())
    val uiState: StateFlow<ProgresUiState> = _uiState.asStateFlow()

    init { incarca() }

    fun incarca() {
        viewModelScope.launch {
            // The spinner shows only before the first successful load; a reload after amFost keeps
            // the old data visible with seIncarca false.
            _uiState.update { it.copy(seIncarca = it.date == null, eroare = null) }
            when (val r = cursant.progres()) {
                is ApiResult.Success -> _uiState.update {
                    // A successful reload also clears any leftover action error.
                    it.copy(seIncarca = false, date = r.data, eroareActiune = null)
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(seIncarca = false, eroare = r.message)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(
                        seIncarca = false,
                        eroare = "Nu s-a putut contacta serverul. Verifica conexiunea.",
                    )
                }
            }
        }
    }

    fun amFost(sesiuneId: Int) {
        viewModelScope.launch {
            // A set means two quick taps on the same id leave one entry, which the first call to
            // finish removes.
            _uiState.update { it.copy(inProcesare = it.inProcesare + sesiuneId, eroareActiune = null) }
            when (val r = cursant.amFost(sesiuneId)) {
                is ApiResult.Success -> {
                    _uiState.update { it.copy(inProcesare = it.inProcesare - sesiuneId) }
                    // The reload brings in the new attendance; failure branches keep the old
                    // summary and set only eroareActiune.
                    incarca()
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(
                        inProcesare = it.inProcesare - sesiuneId,
                        eroareActiune = r.message,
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
