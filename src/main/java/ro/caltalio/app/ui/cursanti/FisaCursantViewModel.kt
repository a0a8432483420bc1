/*
 * Holds the instructor's view of one member's record as a StateFlow and loads it when created.
 * Each action (rank, progress, link) runs through executa, which blocks a second submission while
 * seTrimite is set. On success the whole record is replaced with the server's response, and a
 * confirmation is built from it. Read failures fill eroare, while action failures fill
 * eroareActiune. The screen calls mesajVazut to clear a confirmation it has shown.
 */
package ro.caltalio.app.ui.cursanti

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.dto.FisaCursantResponse
import ro.caltalio.app.data.remote.dto.GradRequest
import ro.caltalio.app.data.repository.SursaFisaCursant

/**
 * Fixed text used for ApiResult.NetworkError, both on load and on actions.
 */
private const val FARA_RETEA = "Nu s-a putut contacta serverul. Verifica conexiunea."

/**
 * Fisa unui cursant, pentru instructor. Citirea si fiecare actiune
 * (grad / progres / legatura) inlocuiesc fisa intreaga cu cea returnata de
 * server.
 */
class FisaCursantViewModel(
    private val sursa: SursaFisaCursant,
    private val membruId: Int,
) : ViewModel() {
    private val _uiState = MutableStateFlow(FisaCursantUiState())
    val uiState: StateFlow<FisaCursantUiState> = _uiState.asStateFlow()

    init {
        incarca()
    }

    fun incarca() {
        viewModelScope.launch {
            // Only the previous read error is cleared. A record already loaded stays in state, so
            // a failed reload shows the old fisa together with eroare.
            _uiState.update { it.copy(seIncarca = true, eroare = null) }
            when (val r = sursa.fisa(membruId)) {
                is ApiResult.Success ->
                    _uiState.update { it.copy(seIncarca = false, fisa = r.data) }
                is ApiResult.Error -> _uiState.update { it.copy(seIncarca = false, eroare = r.message) }
                is ApiResult.NetworkError ->
                    _uiState.update { it.copy(seIncarca = false, eroare = FARA_RETEA) }
            }
        }
    }

    /**
     * The date is sent in ISO yyyy-MM-dd form via LocalDate.toString(). Notes that are blank after
     * trimming are sent as null.
     */
    fun acordaGrad(stilId: Int, numeGrad: String, data: LocalDate, note: String) {
        executa(
            actiune = {
                sursa.acordaGrad(
                    membruId,
                    GradRequest(
                        stilId = stilId,
                        numeGrad = numeGrad.trim(),
                        dataObtinerii = data.toString(),
                        note = note.trim().ifEmpty { null },
                    ),
                )
            },
            mesaj = { "Gradul „${numeGrad.trim()}” e trecut in fisa." },
        )
    }

    /**
     * A null procent means a return to the value computed from attendance. The message then reads
     * that value from the returned record: course 3 at 40% gives "…din prezente (40%)." If the
     * course is absent, the suffix is dropped.
     */
    fun seteazaProgres(cursId: Int, procent: Int?) {
        executa(
            actiune = { sursa.progres(membruId, cursId, procent) },
            mesaj = { fisa ->
                if (procent == null) {
                    // Tocmai a revenit la calcul: spunem ce urmeaza sa se
                    // intample, ca sa nu creada instructorul ca s-a sters.
                    val calculat = fisa.progres.firstOrNull { it.cursId == cursId }
                    "Progresul revine la cel calculat din prezente" +
                        (calculat?.let { " (${it.procent}%)" } ?: "") + "."
                } else {
                    "Progresul e acum $procent%."
                }
            },
        )
    }

    /**
     * The action string is passed to the source unchanged. Any value other than the three listed
     * gets the message for being allowed back.
     */
    fun legatura(actiune: String) {
        executa(
            actiune = { sursa.legatura(membruId, actiune) },
            mesaj = {
                when (actiune) {
                    "accepta" -> "Cererea a fost acceptata: il poti pune intr-o grupa."
                    "respinge" -> "Cererea a fost respinsa."
                    "exclude" -> "A iesit din grupele tale: nu mai e asteptat la antrenamente."
                    else -> "Poate veni din nou la grupele tale."
                }
            },
        )
    }

    fun mesajVazut() = _uiState.update { it.copy(mesaj = null) }

    private fun executa(
        actiune: suspend () -> ApiResult<FisaCursantResponse>,
        mesaj: (FisaCursantResponse) -> String,
    ) {
        // On the main thread, viewModelScope's immediate dispatcher sets seTrimite before launch
        // returns, so a quick second tap is ignored here.
        if (_uiState.value.seTrimite) return
        viewModelScope.launch {
            // Clears the earlier action error and confirmation, so they do not linger beside the
            // new result.
            _uiState.update { it.copy(seTrimite = true, eroareActiune = null, mesaj = null) }
            when (val r = actiune()) {
                is ApiResult.Success -> _uiState.update {
                    // The message is built from the server's updated record, not from the values
                    // that were sent.
                    it.copy(seTrimite = false, fisa = r.data, mesaj = mesaj(r.data))
                }
                is ApiResult.Error ->
                    _uiState.update { it.copy(seTrimite = false, eroareActiune = r.message) }
                is ApiResult.NetworkError ->
                    _uiState.update { it.copy(seTrimite = false, eroareActiune = FARA_RETEA) }
            }
        }
    }
}
