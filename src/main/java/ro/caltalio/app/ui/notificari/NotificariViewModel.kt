package ro.caltalio.app.ui.notificari

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.repository.NotificariRepository

class NotificariViewModel(private val repository: NotificariRepository) : ViewModel() {

    private val _uiState = MutableStateFlow(NotificariUiState())
    val uiState: StateFlow<NotificariUiState> = _uiState.asStateFlow()

    init {
        incarca()
    }

    fun incarca() {
        viewModelScope.launch {
            _uiState.update { it.copy(seIncarca = true, eroare = null) }
            when (val rezultat = repository.notificari()) {
                is ApiResult.Success -> {
                    _uiState.update {
                        it.copy(seIncarca = false, notificari = rezultat.data.notificari, necitite = rezultat.data.necitite)
                    }
                    // S-au văzut mesajele: serverul le marchează ca citite.
                    if (rezultat.data.necitite > 0) repository.marcheazaCitite()
                }
                is ApiResult.Error -> _uiState.update { it.copy(seIncarca = false, eroare = rezultat.message) }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(seIncarca = false, eroare = "Nu s-a putut contacta serverul. Verifica conexiunea.")
                }
            }
        }
    }
}
