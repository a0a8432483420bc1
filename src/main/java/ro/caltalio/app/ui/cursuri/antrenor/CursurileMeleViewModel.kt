/*
 * Loads the trainer's course list from a repository into an observable state flow. Each incarca
 * call launches a coroutine that marks loading and clears the old error, awaits the repository,
 * then writes either the courses or an error message.
 */
package ro.caltalio.app.ui.cursuri.antrenor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.repository.SursaCursurileMele

/**
 * Shown when the repository reports a network error instead of a server message.
 */
private const val FARA_RETEA = "Nu s-a putut contacta serverul. Verifica conexiunea."

/** Lista cursurilor acordate antrenorului, așa cum vine de la server. */
class CursurileMeleViewModel(
    private val repository: SursaCursurileMele
) : ViewModel() {

    private val _uiState = MutableStateFlow(CursurileMeleUiState())
    val uiState: StateFlow<CursurileMeleUiState> = _uiState.asStateFlow()

    fun incarca() {
        viewModelScope.launch {
            _uiState.update { it.copy(seIncarca = true, eroare = null) }
            // Error branches leave cursuri as it was, so a list from an earlier success stays
            // visible beside the message.
            when (val r = repository.cursuri()) {
                is ApiResult.Success -> _uiState.update { current ->
                    current.copy(seIncarca = false, cursuri = r.data.cursuri)
                }
                is ApiResult.Error -> _uiState.update { it.copy(seIncarca = false, eroare = r.message) }
                is ApiResult.NetworkError -> _uiState.update { it.copy(seIncarca = false, eroare = FARA_RETEA) }
            }
        }
    }
}
