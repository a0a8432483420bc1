package ro.caltalio.app.ui.profil

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.dto.TarifeDto
import ro.caltalio.app.data.remote.dto.TarifeRequest
import ro.caltalio.app.data.repository.SursaCursurileMele

class TarifeViewModel(
    private val repository: SursaCursurileMele,
) : ViewModel() {

    private val _uiState = MutableStateFlow(TarifeUiState())
    val uiState: StateFlow<TarifeUiState> = _uiState.asStateFlow()

    init {
        incarca()
    }

    fun incarca() {
        viewModelScope.launch {
            _uiState.update { it.copy(seIncarca = true, eroare = null) }
            when (val rezultat = repository.tarife()) {
                is ApiResult.Success -> _uiState.update {
                    // A reload also overwrites unsaved edits with the server values.
                    it.copy(seIncarca = false).cuSalvate(rezultat.data)
                }
                is ApiResult.Error -> _uiState.update { it.copy(seIncarca = false, eroare = rezultat.message) }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(seIncarca = false, eroare = FARA_RETEA)
                }
            }
        }
    }

    fun schimbaAprobarea(da: Boolean) {
        // Any edit clears the previous save error and success message.
        _uiState.update { it.copy(necesitaAprobare = da, eroareSalvare = null, mesaj = null) }
    }

    fun schimbaTariful(text: String) {
        // Input is cut to its first 12 characters.
        _uiState.update { it.copy(tarifSedinta = text.take(12), eroareSalvare = null, mesaj = null) }
    }

    fun schimbaCotizatia(text: String) {
        _uiState.update { it.copy(cotizatieLunara = text.take(12), eroareSalvare = null, mesaj = null) }
    }

    fun salveaza() {
        // The request is built from this snapshot, so edits typed while the save runs are not
        // sent.
        val stare = _uiState.value
        // Nothing is launched when poateSalva is false, so an unchanged or invalid form sends no
        // request.
        if (!stare.poateSalva) return

        viewModelScope.launch {
            _uiState.update { it.copy(seSalveaza = true, eroareSalvare = null, mesaj = null) }

            // Blank or unparseable text is sent as null; toPlainString turns "1e3" into "1000"
            // rather than "1E+3".
            val rezultat = repository.salveazaTarife(
                TarifeRequest(
                    necesitaAprobare = stare.necesitaAprobare,
                    tarifSedinta = sumaDinText(stare.tarifSedinta)?.toPlainString(),
                    cotizatieLunara = sumaDinText(stare.cotizatieLunara)?.toPlainString(),
                ),
            )

            when (rezultat) {
                is ApiResult.Success -> {
                    val salvat = rezultat.data
                    val mesaj = when {
                        // A count of zero or less falls through to the generic message.
                        salvat.evidentaPornita == 1 ->
                            "Salvat. Un cursant plateste cotizatia incepand cu luna aceasta."
                        salvat.evidentaPornita > 1 ->
                            "Salvat. ${salvat.evidentaPornita} cursanti platesc cotizatia incepand cu luna aceasta."
                        else -> "Tarifele au fost salvate."
                    }
                    // The fields are replaced by what the server returned, which discards any
                    // edits made during the save.
                    _uiState.update { it.copy(seSalveaza = false).cuSalvate(salvat).copy(mesaj = mesaj) }
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(seSalveaza = false, eroareSalvare = rezultat.message)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(seSalveaza = false, eroareSalvare = FARA_RETEA)
                }
            }
        }
    }

    /** Formularul arată exact ce e pe server, nu ce s-a scris. */
    private fun TarifeUiState.cuSalvate(t: TarifeDto) = copy(
        salvate = t,
        necesitaAprobare = t.necesitaAprobare,
        tarifSedinta = sumaDeAfisat(t.tarifSedinta),
        cotizatieLunara = sumaDeAfisat(t.cotizatieLunara),
    )
}
