/*
 * Holds the state for a screen of upcoming and past events: it loads both lists when created and
 * lets the user sign up for or cancel an upcoming event. Each action runs in a viewModelScope
 * coroutine, calls the repository and turns the three ApiResult cases into a copy of the state. An
 * event ID is added to evenimenteInProcesare before its request and removed in every outcome.
 * Failures are written to eroare, and only incarca clears it.
 */
package ro.caltalio.app.ui.evenimente

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.repository.EvenimenteRepository

class EvenimenteViewModel(
    private val evenimenteRepository: EvenimenteRepository,
) : ViewModel() {

    /**
     * Changes go through update, which applies each copy to the latest value, so concurrent
     * launches do not overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(EvenimenteUiState())
    val uiState: StateFlow<EvenimenteUiState> = _uiState.asStateFlow()

    init {
        // Runs the first load as soon as the ViewModel is created.
        incarca()
    }

    fun incarca() {
        viewModelScope.launch {
            // Clears the earlier error so a message from a previous failure does not stay on
            // screen during the retry.
            _uiState.update { it.copy(isLoading = true, eroare = null) }
            when (val result = evenimenteRepository.evenimente()) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(
                        isLoading = false,
                        viitoare = result.data.viitoare,
                        trecute = result.data.trecute,
                    )
                }
                is ApiResult.Error -> _uiState.update { it.copy(isLoading = false, eroare = result.message) }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(isLoading = false, eroare = "Nu s-a putut contacta serverul. Verifica conexiunea.")
                }
            }
        }
    }

    fun inscrie(evenimentId: Int) {
        viewModelScope.launch {
            // Marks this event as having a request in flight; each branch below removes it again.
            _uiState.update { it.copy(evenimenteInProcesare = it.evenimenteInProcesare + evenimentId) }
            when (val result = evenimenteRepository.inscrie(evenimentId)) {
                is ApiResult.Success -> {
                    val inscriereNoua = result.data.inscriere
                    _uiState.update {
                        it.copy(
                            evenimenteInProcesare = it.evenimenteInProcesare - evenimentId,
                            viitoare = it.viitoare.map { ev ->
                                if (ev.id == evenimentId) result.data.eveniment.copy(inscriereProprie = inscriereNoua) else ev
                            },
                        )
                    }
                }
                is ApiResult.Error -> _uiState.update {
                    // The list is left as it was, so the event keeps its previous enrollment
                    // state.
                    it.copy(evenimenteInProcesare = it.evenimenteInProcesare - evenimentId, eroare = result.message)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(
                        evenimenteInProcesare = it.evenimenteInProcesare - evenimentId,
                        eroare = "Nu s-a putut contacta serverul. Verifica conexiunea.",
                    )
                }
            }
        }
    }

    fun anuleaza(evenimentId: Int) {
        viewModelScope.launch {
            _uiState.update { it.copy(evenimenteInProcesare = it.evenimenteInProcesare + evenimentId) }
            when (val result = evenimenteRepository.anuleaza(evenimentId)) {
                is ApiResult.Success -> {
                    val eveniment = result.data.eveniment
                    _uiState.update {
                        it.copy(
                            evenimenteInProcesare = it.evenimenteInProcesare - evenimentId,
                            viitoare = it.viitoare.map { ev -> if (ev.id == evenimentId) eveniment else ev },
                        )
                    }
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(evenimenteInProcesare = it.evenimenteInProcesare - evenimentId, eroare = result.message)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(
                        evenimenteInProcesare = it.evenimenteInProcesare - evenimentId,
                        eroare = "Nu s-a putut contacta serverul. Verifica conexiunea.",
                    )
                }
            }
        }
    }
}
