/*
 * Loads a coach's view of one course and runs group membership actions and training generation
 * through the repository, publishing every result through a single CursDetaliiUiState flow. Each
 * action clears the previous action message and error, calls a suspending repository method inside
 * viewModelScope, then maps the three ApiResult cases onto the state. Group actions share the
 * grupaInProcesare set, keyed by member id, so a member already being processed is ignored.
 * Generation uses the separate seGenereaza flag instead. Successful group actions either take the
 * course details straight from the response or, for decide, reload them through incarca.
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
import ro.caltalio.app.data.remote.dto.CandidatiDto
import ro.caltalio.app.data.remote.dto.DetaliiCursResponse
import ro.caltalio.app.data.repository.SursaCursurileMele

/**
 * Detaliile cursului din perspectiva antrenorului: grupa si generarea antrenamentelor.
 *
 * Actiunile pe grupa marcheaza membrul ca fiind "in procesare" cat timp cererea pleaca,
 * iar generarea are propriul drapel: o actiune deja pornita nu se trimite a doua oara.
 */
class CursDetaliiViewModel(
    private val repository: SursaCursurileMele,
    private val cursId: Int,
) : ViewModel() {

    /**
     * Single mutable source of truth. Only this class writes it; the UI reads the read-only view
     * below.
     */
    private val _uiState = MutableStateFlow(CursDetaliiUiState())
    val uiState: StateFlow<CursDetaliiUiState> = _uiState.asStateFlow()

    /**
     * Loads the course details. isLoading stays true for the whole request, and eroare is cleared
     * first, so a retry hides the previous failure while it runs.
     */
    fun incarca() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, eroare = null) }
            when (val rezultat = repository.detalii(cursId)) {
                is ApiResult.Success ->
                    _uiState.update { it.copy(isLoading = false, detalii = rezultat.data) }

                is ApiResult.Error ->
                    _uiState.update { it.copy(isLoading = false, eroare = rezultat.message) }

                is ApiResult.NetworkError -> _uiState.update {
                    // Network failures carry no server message, so a fixed text is shown instead.
                    it.copy(isLoading = false, eroare = "Nu s-a putut contacta serverul. Verifica conexiunea.")
                }
            }
        }
    }

    // --- Grupa ------------------------------------------------------------------------------

    /** Incarca lista de candidati pentru grupa; la esec starea ramane neschimbata. */
    fun incarcaCandidati() {
        viewModelScope.launch {
            val rezultat = repository.candidatiGrupa(cursId)
            // Error and NetworkError are dropped without a message, so any earlier candidate list
            // stays in the state.
            if (rezultat is ApiResult.Success) {
                _uiState.update {
                    it.copy(candidati = rezultat.data)
                }
            }
        }
    }

    /**
     * membruId may be null and is forwarded to the repository as is. sugestii picks the
     * confirmation text and is also forwarded.
     */
    fun adauga(membruId: Int?, sugestii: Boolean = false) {
        val mesaj = if (sugestii) {
            "Cei veniti recent sunt in grupa."
        } else {
            "E in grupa: vine implicit la antrenamente."
        }
        // A null id is tracked under the key -1, so only one id-less add can be in flight at a
        // time.
        actiuneGrupa(membruId ?: -1, mesaj) {
            repository.adaugaInGrupa(cursId, membruId, sugestii)
        }
    }

    fun scoate(membruId: Int) = actiuneGrupa(membruId, "Nu mai e in grupa.") {
        repository.scoateDinGrupa(cursId, membruId)
    }

    /**
     * Accepts or refuses a member's request. Unlike actiuneGrupa, it ignores the response body and
     * reloads the details afterwards.
     */
    fun decide(membruId: Int, accepta: Boolean) {
        // Uses the same in-progress set as actiuneGrupa, so a decision and an add or remove for
        // the same member block each other.
        if (membruId in _uiState.value.grupaInProcesare) return
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    grupaInProcesare = it.grupaInProcesare + membruId,
                    eroareActiune = null,
                    mesajActiune = null,
                )
            }
            // On success the message depends on accepta. incarca() then starts its own coroutine,
            // so this one continues while the reload runs.
            when (val rezultat = repository.decideGrupa(cursId, membruId, accepta)) {
                is ApiResult.Success -> {
                    _uiState.update {
                        it.copy(
                            mesajActiune = if (accepta) {
                                "E in grupa: vine implicit la antrenamente."
                            } else {
                                "Ai refuzat cererea."
                            },
                        )
                    }
                    // Reincarcam detaliile din server dupa decizie.
                    incarca()
                }

                is ApiResult.Error ->
                    _uiState.update { it.copy(eroareActiune = rezultat.message) }

                is ApiResult.NetworkError ->
                    _uiState.update { it.copy(eroareActiune = "Nu s-a putut contacta serverul. Verifica conexiunea.") }
            }
            // Runs after every outcome, releasing the member for new actions. On success this
            // happens before the reload started by incarca has finished.
            _uiState.update { it.copy(grupaInProcesare = it.grupaInProcesare - membruId) }
        }
    }

    /**
     * Schelet comun pentru actiunile pe grupa: marcheaza cheia in procesare (dublu-tap blocat),
     * apeleaza serverul, iar la succes inlocuieste detaliile cu cele primite in raspuns
     * si goleste lista de candidati.
     */
    private fun actiuneGrupa(
        cheie: Int,
        mesaj: String,
        apel: suspend () -> ApiResult<DetaliiCursResponse>,
    ) {
        // The check happens before launching, while the key is added inside the coroutine. The key
        // is removed again after any result.
        if (cheie in _uiState.value.grupaInProcesare) return
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    grupaInProcesare = it.grupaInProcesare + cheie,
                    eroareActiune = null,
                    mesajActiune = null,
                )
            }
            when (val rezultat = apel()) {
                is ApiResult.Success -> _uiState.update {
                    // candidati is reset to null because the membership just changed, so the list
                    // has to be fetched again with incarcaCandidati.
                    it.copy(detalii = rezultat.data, mesajActiune = mesaj, candidati = null)
                }

                is ApiResult.Error ->
                    _uiState.update { it.copy(eroareActiune = rezultat.message) }

                is ApiResult.NetworkError ->
                    _uiState.update { it.copy(eroareActiune = "Nu s-a putut contacta serverul. Verifica conexiunea.") }
            }
            _uiState.update { it.copy(grupaInProcesare = it.grupaInProcesare - cheie) }
        }
    }

    // --- Generarea antrenamentelor ----------------------------------------------------------

    /**
     * Genereaza antrenamentele pentru urmatoarele `saptamani` saptamani.
     */
    fun genereaza(saptamani: Int) {
        // Only one generation can run at a time; there is no per-key set here.
        if (_uiState.value.seGenereaza) return
        viewModelScope.launch {
            _uiState.update { it.copy(seGenereaza = true, eroareActiune = null, mesajActiune = null) }
            when (val rezultat = repository.genereaza(cursId, saptamani)) {
                is ApiResult.Success -> {
                    // A missing count is treated as zero. For example, create = 3 with saptamani =
                    // 4 gives "Am adaugat 3 antrenamente noi.", while 0 reports the 4 weeks as
                    // already existing.
                    val nou = rezultat.data.create ?: 0
                    val mesaj = when {
                        nou == 0 -> "Antrenamentele din urmatoarele $saptamani saptamani existau deja."
                        nou == 1 -> "Am adaugat un antrenament nou."
                        else -> "Am adaugat $nou antrenamente noi."
                    }
                    _uiState.update {
                        // Each branch resets seGenereaza itself, because there is no shared
                        // cleanup step after the when.
                        it.copy(seGenereaza = false, detalii = rezultat.data, mesajActiune = mesaj)
                    }
                }

                is ApiResult.Error -> _uiState.update {
                    it.copy(seGenereaza = false, eroareActiune = rezultat.message)
                }

                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(seGenereaza = false, eroareActiune = "Nu s-a putut contacta serverul. Verifica conexiunea.")
                }
            }
        }
    }
}
