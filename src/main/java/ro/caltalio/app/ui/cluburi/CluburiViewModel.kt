/*
 * Holds the state of the clubs screen and runs every server call for it. Each public action starts
 * a coroutine in viewModelScope that marks the work as in progress in a single MutableStateFlow,
 * calls CluburiRepository and folds the ApiResult back into that state, showing either a message
 * or an error. A successful change to a club or a new club triggers a fresh reload of the lists,
 * which also tells the UI whether the current club changed. The UI reads uiState and only changes
 * state through these methods.
 */
package ro.caltalio.app.ui.cluburi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.dto.ClubDto
import ro.caltalio.app.data.remote.dto.ClubResponse
import ro.caltalio.app.data.repository.CluburiRepository

/** Mesajul afisat cand serverul nu poate fi contactat. */
private const val EROARE_RETEA = "Nu s-a putut contacta serverul. Verifica conexiunea."

class CluburiViewModel(
    private val repository: CluburiRepository
) : ViewModel() {

    /**
     * The only writable state; every change goes through update, so concurrent coroutines each
     * apply their copy to the latest value rather than to a stale snapshot.
     */
    private val _uiState = MutableStateFlow(CluburiUiState())
    val uiState: StateFlow<CluburiUiState> = _uiState.asStateFlow()

    /**
     * The lists are requested as soon as the ViewModel is created, so the screen does not have to
     * ask for the first load.
     */
    init { incarca() }

    fun incarca() {
        viewModelScope.launch {
            // The earlier error is cleared before the call, so a failed reload shows only its own
            // message.
            _uiState.update { it.copy(isLoading = true, eroare = null) }
            when (val result = repository.cluburi()) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(
                        isLoading = false,
                        curentId = result.data.curentId,
                        cluburiMele = result.data.cluburiMele,
                        cereriMele = result.data.cereriMele,
                        deAlaturat = result.data.deAlaturat
                    )
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(isLoading = false, eroare = result.message)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(isLoading = false, eroare = EROARE_RETEA)
                }
            }
        }
    }

    /**
     * Typing a new name clears any error shown, while changing the city leaves it in place.
     */
    fun onNumeNouChange(v: String) = _uiState.update { it.copy(numeNou = v, eroare = null) }
    fun onOrasNouChange(v: String) = _uiState.update { it.copy(orasNou = v) }

    /**
     * These five actions differ only in the label passed to mesajCluburi and in the repository
     * call; the shared flow is in schimba.
     */
    fun alege(club: ClubDto) = schimba(club, "alege") { repository.alege(club.id) }
    fun alatura(club: ClubDto) = schimba(club, "alatura") { repository.alatura(club.id) }
    fun retrage(club: ClubDto) = schimba(club, "retrage") { repository.retrage(club.id) }
    fun paraseste(club: ClubDto) = schimba(club, "paraseste") { repository.paraseste(club.id) }
    fun muta(club: ClubDto) = schimba(club, "muta") { repository.muta(club.id) }

    fun creeaza() {
        val stare = _uiState.value
        // Name and city are taken from this snapshot, read before the coroutine starts, so edits
        // made after the call are not sent.
        if (!stare.poateCreaMaiMult) return
        viewModelScope.launch {
            _uiState.update { it.copy(seCreeaza = true, mesaj = null, eroare = null) }
            val nume = stare.numeNou.trim()
            // A blank city is sent as null: "  " trims to "" and becomes null, while " Cluj "
            // becomes "Cluj".
            val oras = stare.orasNou.trim().ifEmpty { null }
            when (val result = repository.creeaza(nume, oras)) {
                is ApiResult.Success -> {
                    _uiState.update {
                        it.copy(
                            seCreeaza = false,
                            numeNou = "",
                            orasNou = "",
                            mesaj = mesajCluburi("creeaza", result.data.club)
                        )
                    }
                    // The success message is set first, so it is already visible while the lists
                    // reload.
                    reincarcaDupaSchimbare()
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(seCreeaza = false, eroare = result.message)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(seCreeaza = false, eroare = EROARE_RETEA)
                }
            }
        }
    }

    /** Reseteaza semnalul ca s-a schimbat clubul curent. */
    fun clubSchimbatConsumat() = _uiState.update { it.copy(schimbatClub = false) }

    private fun schimba(
        club: ClubDto,
        actiune: String,
        apel: suspend () -> ApiResult<ClubResponse>
    ) {
        // A club whose id is already in inProcesare is ignored, so a second tap on the same club
        // does nothing until its call ends; different clubs can be processed at the same time.
        if (club.id in _uiState.value.inProcesare) return
        viewModelScope.launch {
            _uiState.update { it.copy(inProcesare = it.inProcesare + club.id, mesaj = null, eroare = null) }
            when (val result = apel()) {
                is ApiResult.Success -> {
                    _uiState.update {
                        it.copy(
                            inProcesare = it.inProcesare - club.id,
                            mesaj = mesajCluburi(actiune, result.data.club)
                        )
                    }
                    reincarcaDupaSchimbare()
                }
                is ApiResult.Error -> _uiState.update {
                    // Every branch removes the id again, so the club never stays locked after a
                    // failure.
                    it.copy(inProcesare = it.inProcesare - club.id, eroare = result.message)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(
                        inProcesare = it.inProcesare - club.id,
                        eroare = EROARE_RETEA
                    )
                }
            }
        }
    }

    /**
     * Re-aducem lista actualizata ca sa vedem care club e "curent" acum. Daca
     * clubul curent s-a schimbat, marcam schimbatClub.
     */
    private suspend fun reincarcaDupaSchimbare() {
        // The id is read before the reload; for example, if it was 5 and the server now returns 7,
        // schimbatClub becomes true and stays so until clubSchimbatConsumat resets it.
        val clubAnterior = _uiState.value.curentId
        when (val result = repository.cluburi()) {
            is ApiResult.Success -> _uiState.update {
                it.copy(
                    curentId = result.data.curentId,
                    cluburiMele = result.data.cluburiMele,
                    cereriMele = result.data.cereriMele,
                    deAlaturat = result.data.deAlaturat,
                    schimbatClub = result.data.curentId != clubAnterior
                )
            }
            else -> Unit // pastram mesajul de succes si lista veche
        }
    }
}
