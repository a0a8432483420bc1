/*
 * Loads the administration menu from the repository and exposes the outcome as a read-only
 * StateFlow. Loading starts when the ViewModel is built and runs again on every call to incarca.
 * Each call turns the three ApiResult cases into one state update.
 */
package ro.caltalio.app.ui.administrare

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.repository.AdministrareRepository

class AdministrareViewModel(private val repository: AdministrareRepository) : ViewModel() {

    /**
     * Starting with seIncarca true lets the UI show loading before the launched coroutine first
     * runs.
     */
    private val _uiState = MutableStateFlow(AdministrareUiState())
    val uiState: StateFlow<AdministrareUiState> = _uiState.asStateFlow()

    init {
        incarca()
    }

    fun incarca() {
        // Each call launches its own coroutine, so overlapping reloads can finish in any order,
        // and the last update wins.
        viewModelScope.launch {
            // Clearing eroare here stops a retry from showing the previous error while the new
            // request runs.
            _uiState.update { it.copy(seIncarca = true, eroare = null) }
            // The failure branches leave grupuri unchanged, so groups already loaded stay visible
            // next to the new error.
            when (val result = repository.meniu()) {
                is ApiResult.Success -> _uiState.update { state ->
                    state.copy(
                        seIncarca = false,
                        grupuri = result.data.grupuri
                    )
                }
                is ApiResult.Error -> _uiState.update { state ->
                    state.copy(seIncarca = false, eroare = result.message)
                }
                is ApiResult.NetworkError -> _uiState.update { state ->
                    state.copy(
                        seIncarca = false,
                        eroare = "Nu s-a putut contacta serverul. Verifica conexiunea."
                    )
                }
            }
        }
    }
}
