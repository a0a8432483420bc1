/*
 * Holds the dues screen state in one StateFlow and drives it from repository calls. On creation it
 * loads the user's own payments and then the Casa list in the same coroutine, so the loading flag
 * stays on until the Casa answer arrives. A "forbidden" answer hides the Casa tab instead of
 * showing an error. Choosing a filter or running a search triggers a new Casa fetch. A payment
 * form lives inside the state: its setters change it only while it is open, and trimite sends it,
 * closes it on success and refreshes Casa.
 */
package ro.caltalio.app.ui.cotizatii

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.dto.SituatieDto
import ro.caltalio.app.data.repository.CotizatiiRepository

/** Gestioneaza cele doua fatete: „Ale mele” citit (card), „Casa” editabil (incasari). */
class CotizatiiViewModel(
    private val repository: CotizatiiRepository,
    casa: Boolean = false,
) : ViewModel() {

    /**
     * The tab starts from the constructor flag, but a "forbidden" Casa answer later forces it back
     * to false.
     */
    private val _uiState = MutableStateFlow(CotizatiiUiState(filaCasa = casa))
    val uiState: StateFlow<CotizatiiUiState> = _uiState.asStateFlow()

    init {
        incarca()
    }

    /** Reincarca datele. */
    fun incarca() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, eroare = null) }
            // Indicatorul de incarcare ramane activ pana termina si „Casa”.
            when (val rezultat = repository.aleMele()) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(aleMele = rezultat.data.situatii, restantaMea = rezultat.data.restanta)
                }
                is ApiResult.Error -> _uiState.update { it.copy(eroare = rezultat.message) }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(eroare = EROARE_RETEA)
                }
            }
            // Called only after aleMele has answered. isLoading is cleared here, not in the
            // branches above.
            incarcaCasa(primaData = true)
        }
    }

    /** Incarca datele „Casei” cu filtrul si cautarea curente. */
    private suspend fun incarcaCasa(primaData: Boolean = false) {
        // Filter and search are read once at call time, so later edits do not affect a request
        // already in flight.
        val stare = _uiState.value
        when (val r = repository.casa(stare.filtru, stare.cauta)) {
            is ApiResult.Success -> _uiState.update {
                it.copy(isLoading = false, areCasa = true, rezumat = r.data.rezumat, cursanti = r.data.cursanti)
            }
            // „forbidden” = fara acces la „Casa”: se afiseaza doar „Ale mele”.
            is ApiResult.Error -> if (r.code == "forbidden") {
                // Without access, the tab is also switched off so the user is not left on an empty
                // Casa view.
                _uiState.update { it.copy(isLoading = false, areCasa = false, filaCasa = false) }
            } else {
                // La prima incarcare se pastreaza eroarea venita de la „Ale mele”, daca exista.
                _uiState.update { it.copy(isLoading = false, eroare = if (primaData) it.eroare ?: r.message else r.message) }
            }
            is ApiResult.NetworkError -> _uiState.update {
                // A network failure replaces any earlier message, even on the first load.
                it.copy(isLoading = false, eroare = EROARE_RETEA)
            }
        }
    }

    fun alegeFila(casa: Boolean) {
        // Switching tabs discards leftover success and error messages from the other tab.
        _uiState.update { it.copy(filaCasa = casa, mesajSucces = null, eroare = null) }
    }

    fun alegeFiltru(filtru: String) {
        _uiState.update { it.copy(filtru = filtru) }
        viewModelScope.launch { incarcaCasa() }
    }

    fun schimbaCautarea(text: String) {
        // This only stores the text; the list is refetched when cauta is called.
        _uiState.update { it.copy(cauta = text) }
    }

    fun cauta() {
        viewModelScope.launch { incarcaCasa() }
    }

    // --- Formular de plata ---

    fun deschideFormular(cursant: SituatieDto) {
        // The suggested month is the first unpaid month, or the current month if all are paid. It
        // is null if neither exists.
        val luna = (cursant.luni.firstOrNull { !it.achitata } ?: cursant.lunaCurenta)?.luna
        _uiState.update {
            it.copy(
                formular = FormularPlata(
                    cursant = cursant,
                    suma = cursant.cotizatie.orEmpty(),
                    luna = luna,
                ),
                mesajSucces = null,
                eroare = null,
            )
        }
    }

    fun inchideFormular() {
        _uiState.update { it.copy(formular = null) }
    }

    /**
     * These setters do nothing when no form is open, because formular?.copy yields null. Amount is
     * capped at 12 characters and note at 255.
     */
    fun schimbaSuma(v: String) = _uiState.update { it.copy(formular = it.formular?.copy(suma = v.take(12))) }
    fun schimbaNota(v: String) = _uiState.update { it.copy(formular = it.formular?.copy(nota = v.take(255))) }
    fun schimbaLuna(v: String) = _uiState.update { it.copy(formular = it.formular?.copy(luna = v)) }
    fun schimbaMetoda(v: String) = _uiState.update { it.copy(formular = it.formular?.copy(metoda = v)) }
    fun schimbaTipul(v: String) = _uiState.update {
        val f = it.formular
        // Choosing "cotizatie" refills the amount with the member's dues (empty if none). Any
        // other type clears the amount.
        it.copy(formular = f?.copy(tip = v, suma = if (v == "cotizatie") f.cursant.cotizatie.orEmpty() else ""))
    }

    /** Trimite plata catre backend; reincarca lista Casei dupa succes. */
    fun trimite() {
        // Without an open form, or while poateTrimite is false, the call returns silently.
        val form = _uiState.value.formular ?: return
        if (!form.poateTrimite) return

        viewModelScope.launch {
            _uiState.update {
                it.copy(formular = it.formular?.copy(trimitere = true), mesajSucces = null, eroare = null)
            }
            // The request is built from the form captured before launching, so edits made while
            // sending are not included.
            when (val rezultat = repository.incaseaza(form.cerere())) {
                is ApiResult.Success -> {
                    _uiState.update {
                        it.copy(
                            formular = null,
                            mesajSucces = "Plata de la ${form.cursant.membru.numeComplet} a fost inregistrata.",
                        )
                    }
                    // The refresh can set eroare after the success message if the Casa fetch
                    // fails.
                    incarcaCasa() // reflecta noua situatie de plata
                }
                // Mesajul serverului; formularul ramane deschis pentru corectare.
                is ApiResult.Error ->
                    _uiState.update { it.copy(eroare = rezultat.message, formular = it.formular?.copy(trimitere = false)) }
                is ApiResult.NetworkError ->
                    _uiState.update {
                        it.copy(
                            eroare = EROARE_RETEA,
                            formular = it.formular?.copy(trimitere = false),
                        )
                    }
            }
        }
    }
}

/**
 * Shared by every network-failure branch.
 */
private const val EROARE_RETEA = "Nu s-a putut contacta serverul. Verifica conexiunea."
