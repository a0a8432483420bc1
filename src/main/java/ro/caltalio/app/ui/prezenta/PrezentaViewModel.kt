/*
 * Loads the repository's istoric into one state flow that the screen observes, setting isLoading
 * before the call and clearing it with either data or an error message afterward.
 */
package ro.caltalio.app.ui.prezenta

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.repository.PrezentaRepository

/**
 * Incarca istoricul prezentei si expune starea ecranului.
 */
class PrezentaViewModel(
    private val prezentaRepository: PrezentaRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(PrezentaUiState())
    val uiState: StateFlow<PrezentaUiState> = _uiState.asStateFlow()

    fun incarca() {
        viewModelScope.launch {
            // Clearing eroare means a retry hides the old failure while loading, and data is kept,
            // so earlier results stay visible.
            _uiState.update { it.copy(isLoading = true, eroare = null) }
            // All three branches reset isLoading once istoric returns.
            when (val result = prezentaRepository.istoric()) {
                is ApiResult.Success -> _uiState.update { it.copy(isLoading = false, data = result.data) }
                is ApiResult.Error -> _uiState.update { it.copy(isLoading = false, eroare = result.message) }
                is ApiResult.NetworkError -> _uiState.update {
                    // NetworkError gets this fixed user-facing text instead of a message from the
                    // result.
                    it.copy(isLoading = false, eroare = "Nu s-a putut contacta serverul. Verifica conexiunea.")
                }
            }
        }
    }
}
