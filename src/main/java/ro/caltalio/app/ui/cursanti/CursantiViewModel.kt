package ro.caltalio.app.ui.cursanti

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.repository.CursantiRepository

/**
 * „Cursanții mei" (antrenor).
 *
 * La deschidere cere lista; filtrul, căutarea și „tot clubul" se trimit la
 * server. Adăugarea unui cursant se face după numărul de telefon.
 */
public class CursantiViewModel(
    private val repository: CursantiRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(CursantiUiState())
    public val uiState: StateFlow<CursantiUiState> = _uiState.asStateFlow()
    private var incarcare: Job? = null

    init {
        incarca()
    }

    /** Recitește lista cu filtrul, căutarea și fațeta curente. Rezumatul
     *  vine odată cu lista. La eșec păstrează ce se vede deja. */
    public fun incarca() {
        // The filter, search and facet are read before launching, so later edits are not part of
        // this request. A newer call cancels one still running, so only the latest answer shows.
        val s = _uiState.value
        incarcare?.cancel()
        incarcare = viewModelScope.launch {
            _uiState.update { it.copy(seIncarca = true, eroare = null) }
            when (val rezultat = repository.cursanti(s.filtru, s.cauta, s.totClubul)) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(
                        seIncarca = false,
                        cursanti = rezultat.data.cursanti,
                        rezumat = rezultat.data.rezumat,
                    )
                }
                is ApiResult.Error -> _uiState.update {
                    // The current list and summary are kept, so an error never empties the screen.
                    it.copy(seIncarca = false, eroare = rezultat.message)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(seIncarca = false, eroare = EROARE_RETEA)
                }
            }
        }
    }

    /** Alege un filtru — încarcă imediat. */
    public fun alegeFiltru(filtru: String) {
        // The state is updated first so that incarca reads the new filter.
        _uiState.update { it.copy(filtru = filtru) }
        incarca()
    }

    /** Doar actualizează textul; căutarea pornește din [cauta]. */
    public fun schimbaCautarea(text: String) {
        // This does not reload, so typing sends no request per keystroke.
        _uiState.update { it.copy(cauta = text) }
    }

    /** Pornește căutarea pe server. */
    public fun cauta() {
        incarca()
    }

    /**
     * Adaugă un cursant după numărul de [telefon]. [laSucces] primește id-ul
     * membrului adăugat.
     */
    public fun adauga(
        telefon: String,
        laSucces: (Int) -> Unit = {},
    ) {
        // A call made while an add is in progress is ignored.
        if (_uiState.value.seAdauga) return
        viewModelScope.launch {
            // The previous error and success message are cleared so only the new outcome shows.
            _uiState.update { it.copy(seAdauga = true, eroareAdaugare = null, mesaj = null) }
            when (val rezultat = repository.adauga(telefon)) {
                is ApiResult.Success -> {
                    val r = rezultat.data
                    val mesaj = "${r.numeComplet} e acum printre cursantii tai."
                    _uiState.update { it.copy(seAdauga = false, mesaj = mesaj) }
                    // Reloading makes the new member appear. laSucces runs right after the reload
                    // starts, not after it finishes.
                    incarca()
                    laSucces(r.membruId)
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(seAdauga = false, eroareAdaugare = rezultat.message)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(seAdauga = false, eroareAdaugare = EROARE_RETEA)
                }
            }
        }
    }

    /** Șterge eroarea de adăugare. */
    public fun inchideAdaugarea() {
        // The success message is left as it is.
        _uiState.update { it.copy(eroareAdaugare = null) }
    }

    /** Comută între cursanții antrenorului și tot clubul, apoi reîncarcă;
     *  filtrul curent rămâne. */
    public fun comutaTotClubul() {
        // The state is toggled before reloading so the request uses the new value.
        _uiState.update { it.copy(totClubul = !it.totClubul) }
        incarca()
    }
}

/**
 * This text is used for NetworkError both when loading and when adding.
 */
internal const val EROARE_RETEA: String =
    "Nu s-a putut contacta serverul. Verifica conexiunea."
