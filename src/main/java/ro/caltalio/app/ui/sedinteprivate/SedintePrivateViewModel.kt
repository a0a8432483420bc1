/*
 * Keeps the private-session screen in one StateFlow. At construction it loads sessions, trainers
 * and styles from the repository. Small setters then edit the request form, and the form can be
 * sent or a request cancelled. Each repository call runs in viewModelScope and maps ApiResult's
 * three cases onto state: Success updates data, Error shows the server message, NetworkError shows
 * a fixed text. Busy flags are raised before a call and cleared again in every branch.
 */
package ro.caltalio.app.ui.sedinteprivate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.repository.SedintePrivateRepository

/**
 * Shared by all three NetworkError branches, so every failed connection shows the same text.
 */
private const val EROARE_RETEA = "Nu s-a putut contacta serverul. Verifica conexiunea."

/**
 * Sedintele private: elevul isi alege antrenorul si trimite o cerere cu stilul,
 * tema sa, una sau mai multe zile preferate si un interval orar.
 * Cererile trimise pot fi anulate.
 */
class SedintePrivateViewModel(
    private val repository: SedintePrivateRepository
) : ViewModel() {

    /**
     * Only this class writes the state; the screen reads it through the read-only uiState.
     */
    private val _uiState = MutableStateFlow(SedintePrivateUiState())
    val uiState: StateFlow<SedintePrivateUiState> = _uiState.asStateFlow()

    init {
        // Loading starts when the ViewModel is created, so the first collector soon sees seIncarca
        // set.
        incarca()
    }

    /**
     * Public so the screen can retry; it clears the old error before calling, and a failure keeps
     * the previous lists.
     */
    fun incarca() {
        viewModelScope.launch {
            _uiState.update { it.copy(seIncarca = true, eroare = null) }
            when (val rezultat = repository.sedinte()) {
                is ApiResult.Success -> {
                    val instructori = rezultat.data.instructori
                    // Keeps the chosen trainer only while its id is still in the new list.
                    // Example: chosen 7, new ids 3 and 5, so 3 is picked; an empty list gives
                    // null, which makes trimite do nothing.
                    _uiState.update { curent ->
                        curent.copy(
                            seIncarca = false,
                            sedinte = rezultat.data.sedinte,
                            instructori = instructori,
                            stiluri = rezultat.data.stiluri,
                            // pastreaza alegerea existenta daca mai e valida,
                            // altfel primul instructor al scolii
                            instructorAles = curent.instructorAles
                                ?.takeIf { aleasul -> instructori.any { it.id == aleasul } }
                                ?: instructori.firstOrNull()?.id
                        )
                    }
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(seIncarca = false, eroare = rezultat.message)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(seIncarca = false, eroare = EROARE_RETEA)
                }
            }
        }
    }

    fun alegeInstructor(id: Int) {
        _uiState.update { it.copy(instructorAles = id) }
    }

    fun alegeStil(id: Int?) {
        _uiState.update { it.copy(stilAles = id) }
    }

    fun schimbaTema(text: String) {
        // Text longer than 300 characters is cut, not rejected.
        _uiState.update { it.copy(tema = text.take(300)) }
    }

    /**
     * Toggles membership in the day set: with {1,3}, zi 3 gives {1} and zi 5 gives {1,3,5}.
     */
    fun comutaZiua(zi: Int) {
        _uiState.update {
            it.copy(
                zilePreferate = if (zi in it.zilePreferate) it.zilePreferate - zi
                else it.zilePreferate + zi
            )
        }
    }

    /**
     * Choosing the already selected interval clears it; null always clears.
     */
    fun alegeIntervalul(interval: Interval?) {
        _uiState.update {
            it.copy(intervalAles = if (it.intervalAles == interval) null else interval)
        }
    }

    fun trimite() {
        // The form is read once here, so edits made while the call runs do not change the request.
        val snapshot = _uiState.value
        val instructorId = snapshot.instructorAles ?: return
        // Returns without sending while an earlier send is still marked as running.
        if (snapshot.seTrimite) return
        viewModelScope.launch {
            _uiState.update { it.copy(seTrimite = true, mesaj = null, eroare = null) }
            // A blank topic and an empty day set are sent as null, days go in ascending order
            // ({5,1} becomes [1,5]), and both hours are null when no interval is chosen.
            when (
                val rezultat = repository.cere(
                    instructorId = instructorId,
                    stilId = snapshot.stilAles,
                    tema = snapshot.tema.trim().ifEmpty { null },
                    zile = snapshot.zilePreferate.sorted().ifEmpty { null },
                    oraDeLa = snapshot.intervalAles?.deLa,
                    oraPanaLa = snapshot.intervalAles?.panaLa
                )
            ) {
                is ApiResult.Success -> _uiState.update {
                    // The new session goes to the top of the list; only topic and style are reset,
                    // while trainer, days and interval stay.
                    it.copy(
                        seTrimite = false,
                        sedinte = listOf(rezultat.data.sedinta) + it.sedinte,
                        mesaj = "Cererea a fost trimisa. Antrenorul iti raspunde cu ziua, ora si sala; il vezi in Notificari.",
                        // formularul revine sa poata cere alta sedinta
                        tema = "",
                        stilAles = null
                    )
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(seTrimite = false, eroare = rezultat.message)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(seTrimite = false, eroare = EROARE_RETEA)
                }
            }
        }
    }

    /**
     * Each id is marked in sedinteInProcesare while its own call runs, so several cancellations
     * can be pending at once; every branch removes the id again.
     */
    fun anuleaza(sedintaId: Int) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    sedinteInProcesare = it.sedinteInProcesare + sedintaId,
                    mesaj = null,
                    eroare = null
                )
            }
            when (val rezultat = repository.anuleaza(sedintaId)) {
                is ApiResult.Success -> _uiState.update { curent ->
                    curent.copy(
                        sedinte = curent.sedinte.map {
                            // Swaps in the server's returned session at the same position, keeping
                            // list order.
                            if (it.id == sedintaId) rezultat.data.sedinta else it
                        },
                        sedinteInProcesare = curent.sedinteInProcesare - sedintaId
                    )
                }
                is ApiResult.Error -> _uiState.update {
                    // On failure the list stays unchanged and only the message is shown.
                    it.copy(
                        sedinteInProcesare = it.sedinteInProcesare - sedintaId,
                        eroare = rezultat.message
                    )
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(
                        sedinteInProcesare = it.sedinteInProcesare - sedintaId,
                        eroare = EROARE_RETEA
                    )
                }
            }
        }
    }
}
