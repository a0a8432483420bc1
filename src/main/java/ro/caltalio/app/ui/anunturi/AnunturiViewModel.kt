/*
 * Drives the announcements screen through one AnunturiUiState held in a MutableStateFlow and
 * exposed read-only; every action rewrites it with update and copy. Loading starts in init. The
 * form opens empty or is prefilled by editeaza, is filled through the schimba methods, and trimite
 * creates or saves depending on editat. Each repository call runs in viewModelScope and ends in
 * one of three ApiResult branches, each of which clears the busy flag set at its start and either
 * applies the result locally or sets eroare.
 */
package ro.caltalio.app.ui.anunturi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.dto.AnuntDto
import ro.caltalio.app.data.repository.AnunturiRepository

class AnunturiViewModel(
    private val repository: AnunturiRepository,
) : ViewModel() {

    /**
     * Only this class writes the state; the UI reads uiState and calls the methods below.
     */
    private val _uiState = MutableStateFlow(AnunturiUiState())
    val uiState: StateFlow<AnunturiUiState> = _uiState.asStateFlow()

    init {
        // Loading begins when the ViewModel is created; incarca can be called again later to
        // refresh.
        incarca()
    }

    fun incarca() {
        viewModelScope.launch {
            // Clearing eroare means a retry hides the previous failure while the request runs.
            _uiState.update { it.copy(loading = true, eroare = null) }
            when (val rezultat = repository.anunturi()) {
                is ApiResult.Success -> {
                    _uiState.update {
                        val date = rezultat.data
                        it.copy(
                            loading = false,
                            anunturi = date.anunturi,
                            optiuniPostare = date.optiuniPostare,
                            publicAles = it.publicAles ?: date.optiuniPostare.publicImplicit(),
                        )
                    }
                    // Vizita marcheaza anunturile ca citite.
                    repository.marcheazaCitite()
                }
                is ApiResult.Error -> {
                    // Server errors show the server's own message, while a network failure below
                    // shows a fixed text.
                    _uiState.update { it.copy(loading = false, eroare = rezultat.message) }
                }
                is ApiResult.NetworkError -> {
                    _uiState.update {
                        it.copy(
                            loading = false,
                            eroare = "Nu s-a putut contacta serverul. Verifica conexiunea.",
                        )
                    }
                }
            }
        }
    }

    fun deschideFormular(deschis: Boolean) {
        _uiState.update {
            // Opening clears only the messages and keeps any draft; closing discards the draft and
            // leaves edit mode, but publicAles stays as chosen.
            if (deschis) {
                it.copy(formularDeschis = true, mesajSucces = null, eroare = null)
            } else {
                it.copy(
                    formularDeschis = false,
                    editat = null,
                    titlu = "",
                    text = "",
                    fixat = false,
                    eroare = null,
                )
            }
        }
    }

    /** Porneste editarea unui anunt existent: formularul se precompleteaza. */
    fun editeaza(anunt: AnuntDto) {
        // Setting editat switches trimite to the save path, and the fields start from the
        // announcement's current values.
        _uiState.update {
            it.copy(
                formularDeschis = true,
                editat = anunt,
                titlu = anunt.titlu,
                text = anunt.text,
                fixat = anunt.fixat,
                mesajSucces = null,
                eroare = null,
            )
        }
    }

    fun alegePublic(ales: Public) {
        _uiState.update {
            // Pinning is kept only for Public.Club; with fixat true, choosing any other audience
            // sets it to false.
            it.copy(publicAles = ales, fixat = if (ales == Public.Club) it.fixat else false)
        }
    }

    /**
     * Input is cut, not rejected: a 200-character title keeps its first 160 characters, and the
     * text below is limited to 4000.
     */
    fun schimbaTitlu(v: String) = _uiState.update { it.copy(titlu = v.take(160), eroare = null) }
    fun schimbaText(v: String) = _uiState.update { it.copy(text = v.take(4000), eroare = null) }
    fun schimbaFixat(v: Boolean) = _uiState.update { it.copy(fixat = v) }

    /** Actiunea centrala a formularului: creeaza, sau actualizeaza in modul de editare. */
    fun trimite() {
        // editat alone decides the mode, so it must be cleared before a new announcement can be
        // created.
        if (_uiState.value.editat != null) salveaza() else publica()
    }

    private fun salveaza() {
        val stare = _uiState.value
        // The guards return silently: no edited item, no request from cerereEditare, or
        // poateTrimite false means nothing is sent and no message appears.
        val pentru = stare.editat ?: return
        val cerere = stare.cerereEditare() ?: return
        if (!stare.poateTrimite) return
        viewModelScope.launch {
            _uiState.update { it.copy(seTrimite = true, mesajSucces = null, eroare = null) }
            when (val rezultat = repository.editeaza(pentru.id, cerere)) {
                is ApiResult.Success -> {
                    _uiState.update {
                        it.copy(
                            anunturi = it.anunturi.map { a ->
                                if (a.id == pentru.id) rezultat.data.anunt.copy(nou = a.nou) else a
                            },
                            formularDeschis = false,
                            editat = null,
                            titlu = "",
                            text = "",
                            fixat = false,
                            seTrimite = false,
                            mesajSucces = "Anuntul a fost actualizat.",
                        )
                    }
                }
                is ApiResult.Error -> _uiState.update { it.copy(seTrimite = false, eroare = rezultat.message) }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(
                        seTrimite = false,
                        eroare = "Nu s-a putut contacta serverul. Verifica conexiunea.",
                    )
                }
            }
        }
    }

    private fun publica() {
        val stare = _uiState.value
        // The same silent guards as salveaza, without the edit check.
        val cerere = stare.cerere() ?: return
        if (!stare.poateTrimite) return
        viewModelScope.launch {
            _uiState.update { it.copy(seTrimite = true, mesajSucces = null, eroare = null) }
            when (val rezultat = repository.creeaza(cerere)) {
                is ApiResult.Success -> {
                    // Anuntul intra imediat in capul listei.
                    _uiState.update {
                        it.copy(
                            anunturi = listOf(rezultat.data.anunt) + it.anunturi,
                            formularDeschis = false,
                            titlu = "",
                            text = "",
                            fixat = false,
                            seTrimite = false,
                            mesajSucces = "Anuntul a fost publicat.",
                        )
                    }
                }
                is ApiResult.Error -> _uiState.update { it.copy(seTrimite = false, eroare = rezultat.message) }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(
                        seTrimite = false,
                        eroare = "Nu s-a putut contacta serverul. Verifica conexiunea.",
                    )
                }
            }
        }
    }

    fun sterge(anuntId: Int) {
        // inProcesare holds ids whose delete is running; a second tap on id 7 while 7 is pending
        // is ignored, while other ids can be deleted at the same time.
        if (anuntId in _uiState.value.inProcesare) return
        viewModelScope.launch {
            _uiState.update {
                // The id is removed again in every branch below, so a failed delete can be
                // retried.
                it.copy(inProcesare = it.inProcesare + anuntId, mesajSucces = null, eroare = null)
            }
            when (val rezultat = repository.sterge(anuntId)) {
                is ApiResult.Success -> {
                    _uiState.update {
                        val ramase = it.copy(
                            anunturi = it.anunturi.filter { anunt -> anunt.id != anuntId },
                            inProcesare = it.inProcesare - anuntId,
                            mesajSucces = "Anuntul a fost sters.",
                        )
                        // Daca se sterge chiar anuntul editat, formularul se inchide.
                        if (ramase.editat?.id == anuntId) {
                            // The same reset as closing the form, so trimite cannot try to save an
                            // announcement that is gone.
                            ramase.copy(formularDeschis = false, editat = null, titlu = "", text = "", fixat = false)
                        } else {
                            ramase
                        }
                    }
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(inProcesare = it.inProcesare - anuntId, eroare = rezultat.message)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(
                        inProcesare = it.inProcesare - anuntId,
                        eroare = "Nu s-a putut contacta serverul. Verifica conexiunea.",
                    )
                }
            }
        }
    }
}

// Message shown when the server cannot be reached.
private const val EROARE_RETEA = "Nu s-a putut contacta serverul. Verifica conexiunea."
