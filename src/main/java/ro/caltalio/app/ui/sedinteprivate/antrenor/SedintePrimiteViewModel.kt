/*
 * Loads the received private sessions through the repository and exposes them as a read-only
 * StateFlow. Each call to incarca sets the loading flag and clears the old error, then turns each
 * of the three ApiResult cases into state, clearing the loading flag in every branch. On failure,
 * the previously loaded sessions stay in the state.
 */
package ro.caltalio.app.ui.sedinteprivate.antrenor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.repository.SedintePrivateRepository

/** Inbox-ul sedintelor primite de antrenor. */
class SedintePrimiteViewModel(
    private val repository: SedintePrivateRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(SedintePrimiteUiState())
    val uiState: StateFlow<SedintePrimiteUiState> = _uiState.asStateFlow()

    fun incarca() {
        viewModelScope.launch {
            _uiState.update { it.copy(seIncarca = true, eroare = null) }
            when (val result = repository.primite()) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(seIncarca = false, sedinte = result.data.sedinte)
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(seIncarca = false, eroare = result.message)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    // A network failure carries no server message, so a fixed text is shown
                    // instead.
                    it.copy(seIncarca = false, eroare = "Nu s-a putut contacta serverul. Verifica conexiunea.")
                }
            }
        }
    }
}
