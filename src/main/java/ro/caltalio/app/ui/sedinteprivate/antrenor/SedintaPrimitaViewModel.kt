/*
 * Keeps one private-session form in a single StateFlow and drives it from load to result. incarca
 * fetches the session with its halls and styles, builds the initial form and checks availability.
 * Field changes pass through schimba, which rechecks only when cheieVerificare changes. Checks are
 * debounced by cancelling the previous job and waiting first. onProgrameaza and onConfirmaDialog
 * send the form or a reason and, on success, show a RezultatSedinta. Every failure clears its busy
 * flag and sets a message.
 */
package ro.caltalio.app.ui.sedinteprivate.antrenor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.repository.SursaSedintaPrimita

/** Pauza dupa ultima modificare de camp, inainte de verificare. */
private const val PAUZA_VERIFICARE_MS = 350L

/**
 * Private to this file; SedintePrimiteViewModel repeats the same text inline.
 */
private const val FARA_RETEA = "Nu s-a putut contacta serverul. Verifica conexiunea."

/**
 * O cerere de ședință privată primită (sau o propunere către un cursant) și formularul ei de
 * programare: verificarea disponibilității după fiecare schimbare, programarea, refuzul, anularea.
 */
class SedintaPrimitaViewModel(
    private val sursa: SursaSedintaPrimita,
    private val sedintaId: Int,
) : ViewModel() {

    private val _uiState = MutableStateFlow(SedintaPrimitaUiState())
    val uiState: StateFlow<SedintaPrimitaUiState> = _uiState.asStateFlow()

    /**
     * The pending or running availability check, kept so a newer change can cancel it.
     */
    private var verificare: Job? = null

    init {
        incarca()
    }

    fun incarca() {
        viewModelScope.launch {
            // Clears an earlier load error so a retry doesn't keep showing it.
            _uiState.update { it.copy(seIncarca = true, eroare = null) }
            when (val r = sursa.detalii(sedintaId)) {
                is ApiResult.Success -> {
                    val d = r.data
                    // The form is rebuilt from the loaded session on every successful load, so a
                    // reload discards unsent edits.
                    _uiState.update {
                        it.copy(
                            seIncarca = false, sedinta = d.sedinta, sali = d.sali, stiluri = d.stiluri,
                            formular = formularInitial(d.sedinta, d.sali, LocalDate.now()),
                        )
                    }
                    // Checks the initial slot right after loading.
                    verifica()
                }
                is ApiResult.Error -> _uiState.update { it.copy(seIncarca = false, eroare = r.message) }
                is ApiResult.NetworkError -> _uiState.update { it.copy(seIncarca = false, eroare = FARA_RETEA) }
            }
        }
    }

    /** Schimbă formularul; dacă s-a schimbat ceva ce contează pentru disponibilitate, verifică din nou. */
    private fun schimba(f: (Formular) -> Formular) {
        // Ignores changes made before the form exists.
        val vechi = _uiState.value.formular ?: return
        val nou = f(vechi)
        _uiState.update { it.copy(formular = nou, eroareActiune = null) }
        // A change that leaves cheieVerificare equal sends no request.
        if (nou.cheieVerificare != vechi.cheieVerificare) verifica()
    }

    private fun verifica() {
        // Cancels an earlier check even during its delay or request, so only the latest form's
        // answer reaches the state.
        verificare?.cancel()
        // Captures the form now; a later edit starts a new job instead of altering this one.
        val formular = _uiState.value.formular ?: return
        verificare = viewModelScope.launch {
            _uiState.update { it.copy(seVerifica = true, verificare = null) }
            // Debounce: e.g. three changes within 350 ms cancel each other here, and only the last
            // sends a request.
            delay(PAUZA_VERIFICARE_MS)
            val r = sursa.verifica(sedintaId, formular.cerere())
            // Success fills verificare and clears eroareActiune; Error puts its message there;
            // NetworkError puts FARA_RETEA there.
            _uiState.update {
                it.copy(
                    seVerifica = false,
                    verificare = (r as? ApiResult.Success)?.data,
                    eroareActiune = (r as? ApiResult.Error)?.message ?: FARA_RETEA.takeIf { r is ApiResult.NetworkError },
                )
            }
        }
    }

    fun onZi(zi: LocalDate) = schimba { it.copy(zi = zi) }
    fun onOra(ora: LocalTime) = schimba { it.copy(oraInceput = ora) }
    fun onMutaOra(pas: Int) = schimba { it.copy(oraInceput = oraMutata(it.oraInceput, pas, it.durataMin)) }
    fun onDurata(minute: Int) = schimba { it.copy(durataMin = minute) }
    fun onSala(salaId: Int) = schimba { it.copy(salaId = salaId) }
    fun onStil(stilId: Int?) = schimba { it.copy(stilId = stilId) }
    fun onTema(tema: String) = schimba { it.copy(tema = tema) }
    fun onMesaj(mesaj: String) = schimba { it.copy(mesaj = mesaj) }

    fun onProgrameaza() {
        val stare = _uiState.value
        val formular = stare.formular ?: return
        // Rechecks poateTrimite against the current state, so a call while the button is disabled
        // does nothing.
        if (!stare.poateTrimite) return
        viewModelScope.launch {
            _uiState.update { it.copy(seTrimite = true, eroareActiune = null) }
            when (val r = sursa.programeaza(sedintaId, formular.cerere())) {
                is ApiResult.Success -> _uiState.update {
                    // The summary comes from the session the server returns, not from the form;
                    // e.g. 18:00–19:00 in hall A reads "name: day · 18:00–19:00 · A", and without
                    // a hall the last part is dropped.
                    val s = r.data.sedinta
                    it.copy(
                        seTrimite = false, sedinta = s,
                        rezultat = RezultatSedinta(
                            "Sedinta e programata",
                            "${s.membru.numeComplet}: ${s.data} · ${s.oraInceput}–${s.oraSfarsit}" + (s.sala?.let { sala -> " · ${sala.alias}" } ?: ""),
                            r.data.avertismente,
                        ),
                    )
                }
                is ApiResult.Error -> _uiState.update { it.copy(seTrimite = false, eroareActiune = r.message) }
                is ApiResult.NetworkError -> _uiState.update { it.copy(seTrimite = false, eroareActiune = FARA_RETEA) }
            }
        }
    }

    fun onDialog(dialog: DialogSedinta) = _uiState.update { it.copy(dialog = dialog) }

    fun onInchideDialog() = _uiState.update { it.copy(dialog = null) }

    /** Refuză cererea sau anulează ședința, cu motivul dat. */
    fun onConfirmaDialog(motiv: String) {
        // Reads the open dialog first, so the request matches the dialog that was confirmed; with
        // no dialog open nothing is sent.
        val dialog = _uiState.value.dialog ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(dialog = null, seTrimite = true, eroareActiune = null) }
            // REFUZ calls respinge, and any other dialog calls anuleaza.
            val r = if (dialog == DialogSedinta.REFUZ) sursa.respinge(sedintaId, motiv) else sursa.anuleaza(sedintaId, motiv)
            when (r) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(
                        seTrimite = false, sedinta = r.data.sedinta,
                        rezultat = RezultatSedinta(
                            if (dialog == DialogSedinta.REFUZ) "Cererea e refuzata" else "Sedinta e anulata",
                            "${r.data.sedinta.membru.numeComplet} primeste vestea in aplicatie.",
                        ),
                    )
                }
                is ApiResult.Error -> _uiState.update { it.copy(seTrimite = false, eroareActiune = r.message) }
                is ApiResult.NetworkError -> _uiState.update { it.copy(seTrimite = false, eroareActiune = FARA_RETEA) }
            }
        }
    }
}
