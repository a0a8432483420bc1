/*
 * Drives the courses screen through one MutableStateFlow of CursuriUiState, exposed read-only as
 * uiState. Construction starts three independent loads: styles, sessions and groups. Each action
 * then launches a coroutine on viewModelScope that marks its id as busy and calls
 * CursuriRepository. In every outcome it clears that mark and either merges the server's data or
 * sets mesajEroare. Session loading reads stilSelectat from the current state, so the filter must
 * be stored before a reload. A trainer_required or club_required error goes to arataPasul, which
 * asks the dashboard for the missing enrollment step and may retry the load once.
 */
package ro.caltalio.app.ui.cursuri

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.dto.InrolareDto
import ro.caltalio.app.data.repository.CursuriRepository
import ro.caltalio.app.data.repository.DashboardRepository
import ro.caltalio.app.data.repository.ReferintaRepository

private const val FARA_ANTRENOR = "trainer_required"
private const val FARA_CLUB = "club_required"

class CursuriViewModel(
    private val cursuriRepository: CursuriRepository,
    private val referintaRepository: ReferintaRepository,
    // Optional. When null, the missing step is derived from the error code alone.
    private val dashboardRepository: DashboardRepository? = null
) : ViewModel() {

    /**
     * All writes go through update, which applies each change to the latest value, so coroutines
     * finishing in any order do not wipe each other's fields.
     */
    private val _uiState = MutableStateFlow(CursuriUiState())
    val uiState: StateFlow<CursuriUiState> = _uiState.asStateFlow()

    init {
        // Load the style chips alongside the sesiuni and grupe. A failed
        // stiluri call just leaves the chip row empty.
        viewModelScope.launch {
            when (val result = referintaRepository.stiluri()) {
                is ApiResult.Success -> _uiState.update { it.copy(stiluri = result.data.stiluri) }
                else -> Unit
            }
        }
        // Both loads launch their own coroutines, so these two calls and the stiluri load run
        // concurrently and may finish in any order.
        incarcaSesiuni()
        incarcaGrupe()
    }

    fun incarcaGrupe() {
        viewModelScope.launch {
            // Only success writes grupe, so a failure keeps whatever list is already in state.
            when (val result = cursuriRepository.grupe()) {
                is ApiResult.Success -> _uiState.update { it.copy(grupe = result.data.grupe) }
                else -> Unit   // silent — the group row just stays empty
            }
        }
    }

    /**
     * cere chooses between joining (cereGrupa) and leaving (iesiDinGrupa). cursId also keys
     * grupeInProcesare, so that group can be shown as busy while the call runs.
     */
    fun grupa(cursId: Int, cere: Boolean) {
        viewModelScope.launch {
            _uiState.update { it.copy(grupeInProcesare = it.grupeInProcesare + cursId) }
            when (val result = if (cere) cursuriRepository.cereGrupa(cursId) else cursuriRepository.iesiDinGrupa(cursId)) {
                is ApiResult.Success -> _uiState.update {
                    // Take the group list from the response instead of adjusting locally.
                    it.copy(grupe = result.data.grupe, grupeInProcesare = it.grupeInProcesare - cursId)
                }
                is ApiResult.Error -> _uiState.update {
                    // Each branch removes cursId again, so a group never stays marked busy after a
                    // failed call.
                    it.copy(mesajEroare = result.message, grupeInProcesare = it.grupeInProcesare - cursId)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(
                        mesajEroare = "Nu s-a putut contacta serverul. Verifica conexiunea.",
                        grupeInProcesare = it.grupeInProcesare - cursId
                    )
                }
            }
            // After leaving a group, refresh the sesiuni list as well.
            if (!cere) incarcaSesiuni()
        }
    }

    /**
     * Null clears the filter. The style is stored before reloading because the load reads
     * stilSelectat from state rather than taking it as an argument.
     */
    fun onStilSelectat(stilId: Int?) {
        _uiState.update { it.copy(stilSelectat = stilId) }
        incarcaSesiuni()
    }

    /**
     * Outside callers always start with reincercare false, so every fresh load keeps its single
     * retry.
     */
    fun incarcaSesiuni() = incarcaSesiuni(reincercare = false)

    /**
     * reincercare is true only for the repeat call made by arataPasul.
     */
    private fun incarcaSesiuni(reincercare: Boolean) {
        viewModelScope.launch {
            // A new load hides any earlier error before the request starts.
            _uiState.update { it.copy(loading = true, mesajEroare = null) }
            when (val result = cursuriRepository.cursuri(_uiState.value.stilSelectat)) {
                is ApiResult.Success -> {
                    _uiState.update {
                        // Clearing inrolare removes a previously shown enrollment step once
                        // sessions load successfully.
                        it.copy(loading = false, sesiuni = result.data.sesiuni, inrolare = null)
                    }
                }
                is ApiResult.Error -> {
                    // The member still needs to pick a trainer (or a club):
                    // show that step instead of a plain error message.
                    if (result.code == "trainer_required" || result.code == "club_required") {
                        // arataPasul resets loading itself. Returning here skips the generic
                        // message, so the missing step is shown instead of an error.
                        arataPasul(result, reincercare)
                        return@launch
                    }
                    _uiState.update {
                        it.copy(loading = false, mesajEroare = result.message)
                    }
                }
                is ApiResult.NetworkError -> {
                    _uiState.update {
                        it.copy(
                            loading = false,
                            mesajEroare = "Nu s-a putut contacta serverul. Verifica conexiunea."
                        )
                    }
                }
            }
        }
    }

    /** Looks up the enrollment state from the dashboard to find which step
     *  (club vs trainer) the member is missing. Without a usable answer, a
     *  fallback step is built from the error code and message. */
    private suspend fun arataPasul(eroare: ApiResult.Error, reincercare: Boolean) {
        // With no dashboardRepository this is null, and any non-Success result is treated the same
        // way, leading to the fallback step below.
        val dashboardResult = dashboardRepository?.dashboard()
        val dashboardData = (dashboardResult as? ApiResult.Success)?.data

        // The enrollment is already fine: retry loading once.
        if (dashboardData?.inrolare?.esteOk == true && !reincercare) {
            // The nested call passes reincercare = true. If it hits the same error again, this
            // check fails and a step is shown instead of looping.
            incarcaSesiuni(reincercare = true)
            return
        }

        // The dashboard's enrollment is used only when it is not ok. Otherwise, with no dashboard
        // and code club_required the etapa is fara_club, and with trainer_required it is
        // alege_antrenor; both carry the server message.
        val inrolare = dashboardData?.inrolare?.takeIf { !it.esteOk } ?: InrolareDto(
            etapa = if (eroare.code == "club_required") "fara_club" else "alege_antrenor",
            mesaj = eroare.message
        )
        // sesiuni and mesajEroare are not touched here, and only the enrollment step and the
        // loading flag change.
        _uiState.update { it.copy(loading = false, inrolare = inrolare) }
    }

    /** On success, the matching session in the local list is replaced with
     *  the returned one, carrying the new rezervare. */
    fun rezerva(sesiuneId: Int) {
        viewModelScope.launch {
            _uiState.update { it.copy(sesiuniInProcesare = it.sesiuniInProcesare + sesiuneId) }
            when (val result = cursuriRepository.rezerva(sesiuneId)) {
                is ApiResult.Success -> _uiState.update { state ->
                    val nouInSir = state.sesiuni.map { s ->
                        if (s.id == sesiuneId) result.data.sesiune.copy(rezervareProprie = result.data.rezervare) else s
                    }
                    // Only the session with the matching id is replaced. If it is no longer in the
                    // list, the response changes nothing but the busy mark.
                    state.copy(sesiuni = nouInSir, sesiuniInProcesare = state.sesiuniInProcesare - sesiuneId)
                }
                is ApiResult.Error -> _uiState.update {
                    // On failure the local session is left untouched, so the list still shows its
                    // state from before the attempt.
                    it.copy(
                        sesiuniInProcesare = it.sesiuniInProcesare - sesiuneId,
                        mesajEroare = result.message
                    )
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(
                        sesiuniInProcesare = it.sesiuniInProcesare - sesiuneId,
                        mesajEroare = "Nu s-a putut contacta serverul. Verifica conexiunea."
                    )
                }
            }
        }
    }

    /**
     * Same flow as rezerva, but the returned session replaces the local one as is, with no
     * reservation copied into it.
     */
    fun anuleaza(sesiuneId: Int) {
        viewModelScope.launch {
            _uiState.update { it.copy(sesiuniInProcesare = it.sesiuniInProcesare + sesiuneId) }
            when (val result = cursuriRepository.anuleaza(sesiuneId)) {
                is ApiResult.Success -> _uiState.update { state ->
                    val nouInSir = state.sesiuni.map { s ->
                        if (s.id == sesiuneId) result.data.sesiune else s
                    }
                    state.copy(sesiuni = nouInSir, sesiuniInProcesare = state.sesiuniInProcesare - sesiuneId)
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(
                        sesiuniInProcesare = it.sesiuniInProcesare - sesiuneId,
                        mesajEroare = result.message
                    )
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(
                        sesiuniInProcesare = it.sesiuniInProcesare - sesiuneId,
                        mesajEroare = "Nu s-a putut contacta serverul. Verifica conexiunea."
                    )
                }
            }
        }
    }
}
