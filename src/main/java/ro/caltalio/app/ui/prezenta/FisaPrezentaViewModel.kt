/*
 * Loads one session's attendance sheet from the repository as soon as it is created and keeps a
 * single immutable FisaPrezentaUiState in a StateFlow that the screen observes. Each operation
 * launches a coroutine in viewModelScope, sets a busy flag, calls the repository and folds the
 * ApiResult (success, server error or network error) back into the state. The checked set bifati
 * is kept apart from the presence saved on the server. It is replaced by the server's set only
 * when it has no local changes, except after a save, which always takes the server's set. Session
 * actions share one helper guarded by seModifica, while saving is guarded by poateSalva.
 */
package ro.caltalio.app.ui.prezenta

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.dto.FisaPrezentaResponse
import ro.caltalio.app.data.repository.PrezentaRepository

/** Mesaj afișat când serverul nu poate fi contactat. */
private const val FARA_RETEA = "Nu s-a putut contacta serverul. Verifica conexiunea."

/**
 * Fisa de prezenta a unei sesiuni: incarcarea ei, bifarea celor prezenti,
 * salvarea si actiunile asupra sesiunii (mutare, anulare, inlocuitor, nota).
 */
class FisaPrezentaViewModel(
    private val repository: PrezentaRepository,
    private val sesiuneId: Int,
) : ViewModel() {

    /**
     * All writes go through update, which applies each change to the current value.
     */
    private val _uiState = MutableStateFlow(FisaPrezentaUiState())
    val uiState: StateFlow<FisaPrezentaUiState> = _uiState.asStateFlow()

    init {
        // The sheet is requested at construction, which is why the default state starts with
        // seIncarca true.
        incarca()
    }

    fun incarca() {
        viewModelScope.launch {
            // The previous error is cleared, but the old fisa stays visible while reloading.
            _uiState.update { it.copy(seIncarca = true, eroare = null) }
            when (val rezultat = repository.fisa(sesiuneId)) {
                is ApiResult.Success -> _uiState.update { stare ->
                    stare.copy(
                        seIncarca = false,
                        fisa = rezultat.data,
                        // O selectie locala deja modificata nu e suprascrisa de cea de pe server.
                        bifati = if (stare.fisa == null || !stare.modificata) {
                            // For the first load (fisa null) or an unchanged selection, the
                            // server's present ids are taken. For example, participants 3
                            // (present), 5 (absent) and 8 (present) give {3, 8}.
                            rezultat.data.participanti
                                .filter { it.prezent }
                                .map { it.id }
                                .toSet()
                        } else {
                            // If the user had checked 5 locally, bifati {3, 5, 8} differs from the
                            // saved {3, 8}, so the reload keeps {3, 5, 8}.
                            stare.bifati
                        },
                    )
                }
                is ApiResult.Error -> _uiState.update {
                    // On failure the previously loaded sheet and selection are left untouched.
                    it.copy(seIncarca = false, eroare = rezultat.message)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(
                        seIncarca = false,
                        eroare = "Nu s-a putut contacta serverul. Verifica conexiunea.",
                    )
                }
            }
        }
    }

    fun comuta(membruId: Int) {
        // The toggle is ignored unless the session has started and is not cancelled.
        if (!_uiState.value.poateMarca) return
        _uiState.update {
            // For example, with bifati {3, 8}, comuta(5) gives {3, 5, 8} and comuta(3) then gives
            // {5, 8}. salvata is reset so the saved indicator no longer shows.
            it.copy(
                bifati = if (membruId in it.bifati) it.bifati - membruId else it.bifati + membruId,
                salvata = false,
            )
        }
    }

    /** Marcheaza pe toata lumea prezenta. */
    fun totiPrezenti() {
        if (!_uiState.value.poateMarca) return
        // Every participant id becomes checked. Without a loaded sheet the selection becomes
        // empty.
        _uiState.update { it.copy(bifati = it.fisa?.participanti?.map { p -> p.id }?.toSet().orEmpty(), salvata = false) }
    }

    /** Incarca membrii care pot fi adaugati manual in fisa. */
    fun incarcaCandidati() {
        viewModelScope.launch {
            val rezultat = repository.candidati(sesiuneId)
            if (rezultat is ApiResult.Success) {
                // Only a successful result is stored. Errors are dropped silently and the previous
                // list stays.
                _uiState.update { it.copy(candidati = rezultat.data) }
            }
        }
    }

    /** Adauga un membru pe fisa si il trece prezent in selectie. */
    fun adaugaPeFisa(membruId: Int) {
        // This shares the seModifica flag with actiune, so adding a member and the session actions
        // exclude each other.
        if (_uiState.value.seModifica) return
        viewModelScope.launch {
            _uiState.update { it.copy(eroareActiune = null, seModifica = true, mesaj = null) }
            when (val rezultat = repository.adaugaPeFisa(sesiuneId, membruId)) {
                is ApiResult.Success -> {
                    // The name is looked up in the returned sheet and falls back to "Cursantul"
                    // when the member or the name is missing.
                    val nume = rezultat.data.participanti.find { it.id == membruId }?.numeComplet ?: "Cursantul"
                    // modificata is read from the old state. With pending edits the local set plus
                    // the new member is kept. For example, saved {3, 8} with local {3}, adding 12
                    // gives {3, 12}. Otherwise the server's present set plus 12 is used. candidati
                    // is cleared, so the list must be reloaded.
                    _uiState.update { stare ->
                        stare.copy(
                            fisa = rezultat.data,
                            bifati = rezultat.data.participanti.filter { it.prezent }
                                .map { it.id }
                                .toSet().let { bifati ->
                                    if (stare.modificata) stare.bifati + membruId else bifati + membruId
                                },
                            seModifica = false,
                            mesaj = "Prezenta pentru $nume e trecuta.",
                            candidati = null,
                        )
                    }
                }
                is ApiResult.Error -> _uiState.update {
                    // The error is shown separately from eroare, so the sheet stays on screen.
                    it.copy(eroareActiune = rezultat.message, seModifica = false)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(
                        eroareActiune = "Nu s-a putut contacta serverul. Verifica conexiunea.",
                        seModifica = false,
                    )
                }
            }
        }
    }

    /** Muta sesiunea la alta zi si alt interval orar. */
    fun muta(zi: LocalDate, inceput: LocalTime, sfarsit: LocalTime) =
        actiune({ "Antrenamentul e mutat. ${anuntati(it)}" }) {
            // The day is sent in ISO form (yyyy-MM-dd) through LocalDate.toString, and the times
            // as HH:mm through ora.
            repository.muta(sesiuneId, zi.toString(), ora(inceput), ora(sfarsit))
        }

    /** Anuleaza sesiunea, cu motiv. */
    fun anuleaza(motiv: String) =
        actiune({ "Antrenamentul e anulat. ${anuntati(it)}" }) {
            repository.anuleaza(sesiuneId, motiv)
        }

    /** Reactiveaza o sesiune anulata. */
    fun reactiveaza() =
        actiune({ "Antrenamentul are loc din nou. ${anuntati(it)}" }) {
            repository.reactiveaza(sesiuneId)
        }

    /** Seteaza sau scoate instructorul inlocuitor al sesiunii. */
    fun inlocuitor(instructorId: Int?) =
        actiune({
            // The text depends on the returned sheet. It names the substitute only when
            // areInlocuitor is true and the instructor has a name, otherwise it uses the "you hold
            // it again" text.
            it.sesiune.instructor?.numeComplet
                ?.takeIf { _ -> it.sesiune.areInlocuitor }
                ?.let { nume -> "Antrenamentul il tine acum $nume." }
                ?: "Antrenamentul il tii din nou tu."
        }) {
            repository.inlocuitor(sesiuneId, instructorId)
        }

    /** Salveaza nota sesiunii; o nota goala inseamna stearsa. */
    fun nota(text: String) =
        actiune({ if (it.sesiune.note.isNullOrBlank()) "Nota e stearsa." else "Nota e salvata." }) {
            // The message is chosen from the note in the returned sheet, not from text. A null or
            // blank note counts as deleted.
            repository.nota(sesiuneId, text)
        }

    /**
     * Called after the message has been shown, so it is not displayed again.
     */
    fun mesajVazut() = _uiState.update { it.copy(mesaj = null) }

    /**
     * The count comes from the returned sheet. For example, total 4 gives "Cei 4 care veneau au
     * primit notificare."
     */
    private fun anuntati(fisa: FisaPrezentaResponse): String = when (fisa.total) {
        0 -> "Nu venea nimeni."
        1 -> "Cel care venea a primit notificare."
        else -> "Cei ${fisa.total} care veneau au primit notificare."
    }

    /**
     * Seconds are dropped and fields are zero-padded, so 9:05:30 becomes "09:05".
     */
    private fun ora(t: LocalTime) = "%02d:%02d".format(t.hour, t.minute)

    /**
     * mesaj builds the success text from the sheet the server returns, and apel is the repository
     * call that returns it.
     */
    private fun actiune(mesaj: (FisaPrezentaResponse) -> String, apel: suspend () -> ApiResult<FisaPrezentaResponse>) {
        // A second action is ignored while one is running.
        if (_uiState.value.seModifica) return
        viewModelScope.launch {
            // The previous error and message are cleared before the call, so stale feedback is not
            // shown next to the new result.
            _uiState.update { it.copy(eroareActiune = null, seModifica = true, mesaj = null) }
            // On success the selection follows the same rule as in incarca: local edits win over
            // the server's present set.
            when (val rezultat = apel()) {
                is ApiResult.Success -> _uiState.update { stare ->
                    stare.copy(
                        fisa = rezultat.data,
                        bifati = rezultat.data.participanti.filter { it.prezent }.map { it.id }.toSet()
                            .let { if (stare.modificata) stare.bifati else it },
                        seModifica = false,
                        mesaj = mesaj(rezultat.data),
                    )
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(eroareActiune = rezultat.message, seModifica = false)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(
                        eroareActiune = "Nu s-a putut contacta serverul. Verifica conexiunea.",
                        seModifica = false,
                    )
                }
            }
        }
    }

    /** Trimite selectia curenta de prezente la server. */
    fun salveaza() {
        // The state is captured before launching, so the set sent is the selection at the moment
        // of the tap.
        val stare = _uiState.value
        // poateSalva blocks saving while a save is running, when marking is not allowed, and when
        // the sheet is already finalizata with no local changes.
        if (!stare.poateSalva) return
        viewModelScope.launch {
            _uiState.update { it.copy(seSalveaza = true, eroareActiune = null) }
            // Checks changed during the request are not sent, and on success they are replaced by
            // the server's set.
            when (val rezultat = repository.salveazaFisa(sesiuneId, stare.bifati)) {
                is ApiResult.Success -> _uiState.update {
                    // Dupa salvare, selectia se ia din fisa primita de la server.
                    it.copy(
                        fisa = rezultat.data,
                        bifati = rezultat.data.participanti.filter { p -> p.prezent }.map { p -> p.id }.toSet(),
                        seSalveaza = false,
                        salvata = true,
                        mesaj = null,
                    )
                }
                is ApiResult.Error -> _uiState.update {
                    // The local selection is kept so the save can be retried.
                    it.copy(seSalveaza = false, eroareActiune = rezultat.message)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(
                        seSalveaza = false,
                        eroareActiune = "Nu s-a putut contacta serverul. Verifica conexiunea.",
                    )
                }
            }
        }
    }
}
