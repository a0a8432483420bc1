/*
 * Drives the screen for one group discussion session. Each user action calls the repository inside
 * viewModelScope and folds the ApiResult into one immutable DiscutieUiState, which is exposed as a
 * StateFlow. The discussion loads on construction and on demand, and sincronizeaza then pulls only
 * what comes after the last known id, one sync at a time under a Mutex. Sending, deleting,
 * proposing and topic actions ignore repeat taps through a busy flag or an in-flight id set, clear
 * that marker on every outcome, and re-sync after a server error. Sending, proposing and topic
 * actions also bump a generation counter, which lets a running sync tell dupaSincronizare whether
 * such an action started meanwhile.
 */
package ro.caltalio.app.ui.discutie

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.dto.TemeResponse
import ro.caltalio.app.data.repository.DiscutiiRepository

class DiscutieViewModel(
    /** id-ul sesiunii discutiei de grup. */
    private val sesiuneId: Int,
    private val repository: DiscutiiRepository,
) : ViewModel() {

    /**
     * Every change goes through update { copy(...) }, so it is applied atomically to the latest
     * state rather than to a snapshot read earlier.
     */
    private val _uiState = MutableStateFlow(DiscutieUiState())
    val uiState: StateFlow<DiscutieUiState> = _uiState.asStateFlow()

    /** contor de actiuni cu efect de stare — o sincronizare pornita inaintea unei
     *  actiuni noi isi aplica raspunsul ca fiind invechit. */
    private var generatie = 0

    /**
     * Serializes sincronizeaza, so a second sync reads the state only after the first has applied
     * its response.
     */
    private val sincronizare = Mutex()

    init {
        // Loading starts as soon as the view model is created, and sincronizeaza returns early
        // until a session is in the state.
        incarca()
    }

    /** Incarca discutia sesiunii. */
    fun incarca() {
        viewModelScope.launch {
            _uiState.update { it.copy(seIncarca = true, eroare = null) }
            // Calls are not deduplicated: each call launches its own load, after resetting
            // seIncarca and eroare.
            when (val r = repository.incarca(sesiuneId)) {
                is ApiResult.Success -> {
                    val sesiune = r.data.sesiune
                    // A success without a session is shown as an error, and the state's previous
                    // sesiune is left untouched.
                    if (sesiune == null) {
                        _uiState.update {
                            it.copy(seIncarca = false, eroare = "Raspuns neasteptat de la server.")
                        }
                    } else {
                        _uiState.update { it.dupaIncarcare(r.data) }
                    }
                }
                is ApiResult.Error ->
                    _uiState.update {
                        // accesPierdut is recomputed from the error code, so a later error with
                        // another code clears it again; the network branch below leaves it as it
                        // was.
                        it.copy(
                            seIncarca = false,
                            eroare = r.message,
                            accesPierdut = r.code in CODURI_ACCES_PIERDUT,
                        )
                    }
                is ApiResult.NetworkError ->
                    _uiState.update {
                        it.copy(
                            seIncarca = false,
                            eroare = MESAJ_RETEA,
                        )
                    }
            }
        }
    }

    /**
     * Sincronizeaza discutia incepand de dupa ultimul id cunoscut. Intoarce `false` doar
     * cand cererea a esuat; un esec se absoarbe aici.
     */
    suspend fun sincronizeaza(): Boolean = sincronizare.withLock {
        // The return inside withLock leaves the whole function, and withLock still releases the
        // mutex on the way out.
        val curent = _uiState.value
        if (curent.sesiune == null) return true   // inca neincarcat
        // The generation is captured before the request. If an action bumps it meanwhile,
        // dupaSincronizare receives false: for example, it is 3 here, a vote makes it 4, and the
        // response arrives with 3 == 4 false.
        val generatieAcum = generatie
        val cursor = curent.ultimId
        return when (val r = repository.sincronizeaza(sesiuneId, cursor)) {
            is ApiResult.Success -> {
                _uiState.update { it.dupaSincronizare(r.data, generatieAcum == generatie) }
                true
            }
            // sesiunea a disparut/accesul s-a pierdut intre timp
            is ApiResult.Error -> {
                // Errors with other codes leave the state unchanged and are reported only through
                // the false result.
                if (r.code in CODURI_ACCES_PIERDUT) {
                    _uiState.update { it.copy(eroare = r.message, accesPierdut = true) }
                }
                false
            }
            is ApiResult.NetworkError -> false
        }
    }

    fun onTextMesaj(text: String) {
        // Input is clipped: a pasted 1200-character text keeps its first 1000 characters.
        _uiState.update { it.copy(textMesaj = text.take(1000)) }
    }

    fun onTitluTema(text: String) {
        _uiState.update { it.copy(titluTema = text.take(100)) }
    }

    fun ascundeEroare() {
        // Clears only the action error mesajEroare; the load error eroare stays.
        _uiState.update { it.copy(mesajEroare = null) }
    }

    /** Trimite mesajul; la succes goleste COMPOZITORUL (daca userul nu a editat intre timp)
     *  si sincronizeaza ca mesajul sa apara. */
    fun trimiteMesaj() {
        val text = _uiState.value.textMesaj.trim()
        // Text that is blank after trimming is never sent, and the guard reads seTrimite before
        // the coroutine sets it.
        if (text.isEmpty() || _uiState.value.seTrimite) return
        generatie++
        viewModelScope.launch {
            _uiState.update { it.copy(seTrimite = true, mesajEroare = null) }
            when (val r = repository.trimiteMesaj(sesiuneId, text)) {
                is ApiResult.Success -> {
                    _uiState.update {
                        // The composer is cleared only if, after trimming, it still holds the sent
                        // text: sending "salut" while the user has already typed "salut!" keeps
                        // "salut!".
                        it.copy(
                            textMesaj = if (it.textMesaj.trim() == text) "" else it.textMesaj,
                            seTrimite = false,
                        )
                    }
                    // The new message reaches the list through the incremental sync; nothing is
                    // inserted locally.
                    sincronizeaza()
                }
                is ApiResult.Error -> {
                    // sincronizarea aduce starea reala a discutiei (ex. accesul pierdut)
                    _uiState.update { it.copy(seTrimite = false, mesajEroare = r.message) }
                    sincronizeaza()
                }
                is ApiResult.NetworkError ->
                    _uiState.update {
                        // A network error triggers no sync, since the server could not be reached.
                        it.copy(seTrimite = false, mesajEroare = MESAJ_RETEA)
                    }
            }
        }
    }

    /** Sterge propriul mesaj; raspunsul aduce varianta stearsa in lista direct. */
    fun stergeMesaj(mesajId: Int) {
        // Deletes are deduplicated per message id, so different messages can be deleted in
        // parallel.
        if (mesajId in _uiState.value.mesajeInStergere) return
        viewModelScope.launch {
            _uiState.update {
                it.copy(mesajeInStergere = it.mesajeInStergere + mesajId, mesajEroare = null)
            }
            when (val r = repository.stergeMesaj(mesajId)) {
                is ApiResult.Success ->
                    _uiState.update {
                        // The returned message replaces the one with the same id; if that id is no
                        // longer in the list, the list stays the same.
                        it.copy(
                            mesajeInStergere = it.mesajeInStergere - mesajId,
                            mesaje = it.mesaje.map { m -> if (m.id == mesajId) r.data.mesaj else m },
                        )
                    }
                is ApiResult.Error -> {
                    _uiState.update {
                        it.copy(mesajeInStergere = it.mesajeInStergere - mesajId, mesajEroare = r.message)
                    }
                    sincronizeaza()
                }
                is ApiResult.NetworkError ->
                    _uiState.update {
                        it.copy(
                            mesajeInStergere = it.mesajeInStergere - mesajId,
                            mesajEroare = MESAJ_RETEA,
                        )
                    }
            }
        }
    }

    /** Propune o tema; raspunsul aduce intreaga lista de teme. */
    fun propuneTema() {
        val titlu = _uiState.value.titluTema.trim()
        if (titlu.isEmpty() || _uiState.value.seTrimiteTema) return
        generatie++
        viewModelScope.launch {
            _uiState.update { it.copy(seTrimiteTema = true, mesajEroare = null) }
            when (val r = repository.propuneTema(sesiuneId, titlu)) {
                is ApiResult.Success ->
                    _uiState.update {
                        // The topic list and the vote total are replaced from the response, and
                        // the title field follows the same clear-if-unchanged rule as the message
                        // composer.
                        it.copy(
                            teme = r.data.teme,
                            totalVoturi = r.data.totalVoturi,
                            titluTema = if (it.titluTema.trim() == titlu) "" else it.titluTema,
                            seTrimiteTema = false,
                        )
                    }
                is ApiResult.Error -> {
                    _uiState.update { it.copy(seTrimiteTema = false, mesajEroare = r.message) }
                    sincronizeaza()
                }
                is ApiResult.NetworkError ->
                    _uiState.update {
                        it.copy(seTrimiteTema = false, mesajEroare = MESAJ_RETEA)
                    }
            }
        }
    }

    /**
     * The vote response is repackaged into a TemeResponse with only teme and totalVoturi so that
     * it fits actiuneTema; errors pass through as they are.
     */
    fun voteaza(temaId: Int) = actiuneTema(temaId) {
        when (val r = repository.voteaza(temaId)) {
            is ApiResult.Success ->
                ApiResult.Success(TemeResponse(teme = r.data.teme, totalVoturi = r.data.totalVoturi))
            is ApiResult.Error -> r
            is ApiResult.NetworkError -> r
        }
    }

    /**
     * decizie is forwarded to the repository as given, without any check here.
     */
    fun decide(temaId: Int, decizie: String) = actiuneTema(temaId) {
        repository.decide(temaId, decizie)
    }

    /**
     * Shared runner for topic actions: apel performs the request, and temaId stays in
     * temeInProcesare from launch until any branch has handled the result.
     */
    private fun actiuneTema(temaId: Int, apel: suspend () -> ApiResult<TemeResponse>) {
        // A second action on the same topic while the first is pending is ignored, but other
        // topics are not blocked.
        if (temaId in _uiState.value.temeInProcesare) return
        generatie++
        viewModelScope.launch {
            _uiState.update { it.copy(temeInProcesare = it.temeInProcesare + temaId, mesajEroare = null) }
            when (val r = apel()) {
                is ApiResult.Success ->
                    _uiState.update {
                        it.copy(
                            teme = r.data.teme,
                            totalVoturi = r.data.totalVoturi,
                            temeInProcesare = it.temeInProcesare - temaId,
                        )
                    }
                is ApiResult.Error -> {
                    _uiState.update {
                        it.copy(temeInProcesare = it.temeInProcesare - temaId, mesajEroare = r.message)
                    }
                    sincronizeaza()
                }
                is ApiResult.NetworkError ->
                    _uiState.update {
                        it.copy(
                            temeInProcesare = it.temeInProcesare - temaId,
                            mesajEroare = MESAJ_RETEA,
                        )
                    }
            }
        }
    }
}

/** Coduri de eroare dupa care accesul la discutie se considera pierdut. */
internal val CODURI_ACCES_PIERDUT =
    setOf("forbidden", "not_found", "missing_token", "invalid_token")

/**
 * Used for every NetworkError, in eroare on load and in mesajEroare after actions.
 */
private const val MESAJ_RETEA = "Nu s-a putut contacta serverul. Verifica conexiunea."

/** Lungimea maxima a unui mesaj. */
const val MAX_MESAJ = 1000

/** Lungimea maxima a titlului unei teme de vot. */
const val MAX_TITLU_TEMA = 100
