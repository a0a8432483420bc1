/*
 * Keeps the instructor screen's state in one StateFlow and changes it from repository calls
 * launched in viewModelScope. Loading runs at construction and can be rerun: success replaces the
 * list, and any failure sets only the error text. Enrollment requests and withdrawals share one
 * helper. It marks the id as busy, swaps the returned instructor into the list by id and sets a
 * message.
 */
package ro.caltalio.app.ui.instructori

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.dto.InstructorDto
import ro.caltalio.app.data.remote.dto.InstructorResponse
import ro.caltalio.app.data.repository.InstructoriRepository

/**
 * Shown for ApiResult.NetworkError by both loading and per-instructor calls, while ApiResult.Error
 * shows the server's own message.
 */
private const val EROARE_RETEA = "Nu s-a putut contacta serverul. Verifica conexiunea."

class InstructoriViewModel(
    private val repository: InstructoriRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(InstructoriUiState())
    val uiState: StateFlow<InstructoriUiState> = _uiState.asStateFlow()

    init {
        incarca()
    }

    fun incarca() {
        viewModelScope.launch {
            // Clears the previous error so a retry does not keep showing the old failure while
            // loading.
            _uiState.update { it.copy(inCarcare = true, eroare = null) }
            when (val rezultat = repository.instructori()) {
                is ApiResult.Success -> _uiState.update { stare ->
                    stare.copy(inCarcare = false, instructori = rezultat.data.instructori)
                }
                is ApiResult.Error -> _uiState.update { stare ->
                    stare.copy(inCarcare = false, eroare = rezultat.message)
                }
                is ApiResult.NetworkError -> _uiState.update { stare ->
                    stare.copy(inCarcare = false, eroare = EROARE_RETEA)
                }
            }
        }
    }

    fun cereInscrierea(instructorId: Int) {
        schimba(instructorId, { repository.cereInscriere(instructorId) }) { mesajDupaCerere(it) }
    }

    fun renunta(instructor: InstructorDto) {
        schimba(
            instructorId = instructor.id,
            apel = { repository.renunta(instructor.id) },
            mesaj = { actualizat ->
                if (instructor.statusInscriere == "in_asteptare") {
                    "Ai retras cererea catre ${actualizat.numeComplet}."
                } else {
                    "Nu mai esti inscris la ${actualizat.numeComplet}."
                }
            },
        )
    }

    /** Blocheaza butonul pe durata apelului ([inProcesare]) pentru a preveni
     * dublarea cererii. */
    private fun schimba(
        instructorId: Int,
        apel: suspend () -> ApiResult<InstructorResponse>,
        mesaj: (InstructorDto) -> String,
    ) {
        // A second tap on the same id is ignored while it is in the set, but different instructors
        // can be processed at once.
        if (instructorId in _uiState.value.inProcesare) return
        viewModelScope.launch {
            _uiState.update {
                // Clears both message and error so only this call's outcome is shown.
                it.copy(inProcesare = it.inProcesare + instructorId, mesaj = null, eroare = null)
            }
            when (val rezultat = apel()) {
                is ApiResult.Success -> {
                    val actualizat = rezultat.data.instructor
                    _uiState.update { stare ->
                        stare.copy(
                            instructori = stare.instructori.map {
                                // If the id has left the list, nothing is replaced and the
                                // returned instructor is dropped, though the busy mark is still
                                // removed.
                                if (it.id == instructorId) actualizat else it
                            },
                            inProcesare = stare.inProcesare - instructorId,
                            mesaj = mesaj(actualizat),
                        )
                    }
                }
                is ApiResult.Error -> _uiState.update { stare ->
                    stare.copy(
                        inProcesare = stare.inProcesare - instructorId,
                        eroare = rezultat.message,
                    )
                }
                is ApiResult.NetworkError -> _uiState.update { stare ->
                    stare.copy(
                        inProcesare = stare.inProcesare - instructorId,
                        eroare = EROARE_RETEA,
                    )
                }
            }
        }
    }
}
