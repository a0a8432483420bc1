/*
 * Loads and saves the tariff form through the repository and exposes one state flow for the
 * screen. Loading starts on construction. The schimba functions edit fields and clear old save
 * feedback. salveaza sends the parsed amounts and, on success, rebuilds the form from the server
 * reply. The top-level helpers parse, validate, format and compare amounts kept as text, and the
 * UI state's getters use them too.
 */
package ro.caltalio.app.ui.profil

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.math.BigDecimal
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.dto.TarifeDto
import ro.caltalio.app.data.remote.dto.TarifeRequest
import ro.caltalio.app.data.repository.SursaCursurileMele

class TarifeViewModel(
    private val repository: SursaCursurileMele,
) : ViewModel() {

    private val _uiState = MutableStateFlow(TarifeUiState())
    val uiState: StateFlow<TarifeUiState> = _uiState.asStateFlow()

    init {
        incarca()
    }

    fun incarca() {
        viewModelScope.launch {
            _uiState.update { it.copy(seIncarca = true, eroare = null) }
            when (val rezultat = repository.tarife()) {
                is ApiResult.Success -> _uiState.update {
                    // On success the fields are overwritten with the server values, dropping
                    // anything typed before the reply arrived.
                    it.copy(seIncarca = false).cuSalvate(rezultat.data)
                }
                is ApiResult.Error -> _uiState.update { it.copy(seIncarca = false, eroare = rezultat.message) }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(seIncarca = false, eroare = FARA_RETEA)
                }
            }
        }
    }

    fun schimbaAprobarea(da: Boolean) {
        _uiState.update { it.copy(necesitaAprobare = da, eroareSalvare = null, mesaj = null) }
    }

    fun schimbaTariful(text: String) {
        _uiState.update { it.copy(tarifSedinta = text.take(12), eroareSalvare = null, mesaj = null) }
    }

    fun schimbaCotizatia(text: String) {
        _uiState.update { it.copy(cotizatieLunara = text.take(12), eroareSalvare = null, mesaj = null) }
    }

    fun salveaza() {
        // The request is built from this snapshot, so edits made while the save is running are not
        // sent.
        val stare = _uiState.value
        if (!stare.poateSalva) return

        viewModelScope.launch {
            _uiState.update { it.copy(seSalveaza = true, eroareSalvare = null, mesaj = null) }

            val rezultat = repository.salveazaTarife(
                TarifeRequest(
                    necesitaAprobare = stare.necesitaAprobare,
                    tarifSedinta = sumaDinText(stare.tarifSedinta)?.toPlainString(),
                    cotizatieLunara = sumaDinText(stare.cotizatieLunara)?.toPlainString(),
                ),
            )

            when (rezultat) {
                is ApiResult.Success -> {
                    val salvat = rezultat.data
                    // evidentaPornita picks the text: 1 gives the singular sentence, 3 puts the
                    // count in the plural one, and 0 or less gives the generic message.
                    val mesaj = when {
                        salvat.evidentaPornita == 1 ->
                            "Salvat. Un cursant plateste cotizatia incepand cu luna aceasta."
                        salvat.evidentaPornita > 1 ->
                            "Salvat. ${salvat.evidentaPornita} cursanti platesc cotizatia incepand cu luna aceasta."
                        else -> "Tarifele au fost salvate."
                    }
                    // mesaj is applied after cuSalvate. The reply becomes the new baseline, so
                    // modificat turns false until the next edit.
                    _uiState.update { it.copy(seSalveaza = false).cuSalvate(salvat).copy(mesaj = mesaj) }
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(seSalveaza = false, eroareSalvare = rezultat.message)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(seSalveaza = false, eroareSalvare = FARA_RETEA)
                }
            }
        }
    }

    /** Formularul arată exact ce e pe server, nu ce s-a scris. */
    private fun TarifeUiState.cuSalvate(t: TarifeDto) = copy(
        salvate = t,
        necesitaAprobare = t.necesitaAprobare,
        tarifSedinta = sumaDeAfisat(t.tarifSedinta),
        cotizatieLunara = sumaDeAfisat(t.cotizatieLunara),
    )
}

internal const val FARA_RETEA = "Nu s-a putut contacta serverul. Verifica conexiunea."

/**
 * Suma scrisă de utilizator, ca număr.
 *
 * Textul gol sau care nu e număr dă `null`. Virgula e acceptată ca separator
 * zecimal.
 */
fun sumaDinText(text: String): BigDecimal? {
    // A comma becomes a dot, so " 7,5 " parses as 7.5. Text with both separators, such as 1.000,5,
    // yields null.
    val curat = text.trim().replace(',', '.')
    if (curat.isEmpty()) return null
    return curat.toBigDecimalOrNull()
}

/** Gol, sau un număr ≥ 0. */
fun sumaValida(text: String): Boolean {
    if (text.isBlank()) return true
    // Unparseable text is invalid. "0" has signum 0 and passes, while "-1" fails.
    return (sumaDinText(text) ?: return false).signum() >= 0
}

/**
 * Suma așa cum se arată în câmp: `50` dacă e rotundă, altfel cu două zecimale
 * și virgulă.
 */
fun sumaDeAfisat(suma: String?): String {
    val valoare = suma?.toBigDecimalOrNull() ?: return ""
    // stripTrailingZeros turns 50.00 into 5E+1, which has scale -1, so toPlainString shows it as
    // 50.
    return if (valoare.stripTrailingZeros().scale() <= 0) {
        valoare.stripTrailingZeros().toPlainString()
    } else {
        // Other amounts get two decimals under the root locale and then a comma: 12.5 shows as
        // 12,50, and 12.345 rounds to 12,35.
        String.format(Locale.ROOT, "%.2f", valoare).replace('.', ',')
    }
}

/**
 * Două sume sunt aceleași dacă sunt ca număr, nu ca text: `50` și `50,00` nu
 * sunt lucruri diferite; din câmp una iese rotundă, cealaltă cu zecimale.
 *
 * Fără asta formularul ar spune că se pregătește să salveze ce e deja pe
 * server, doar că scris altfel.
 */
internal fun aceeasiSuma(text: String, salvata: String?): Boolean {
    val azi = sumaDinText(text)
    val asta = salvata?.toBigDecimalOrNull()
    // If either side is missing, they match only when both are, so an empty field equals a null
    // saved value but not a saved 0.
    if (azi == null || asta == null) return azi == null && asta == null
    // compareTo ignores scale, so 50 and 50.00 count as the same amount.
    return azi.compareTo(asta) == 0
}
