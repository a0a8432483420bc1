package ro.caltalio.app.ui.evenimente

import ro.caltalio.app.data.remote.dto.EvenimentDto

/**
 * isLoading starts true, so the first state shows loading before any data.
 */
data class EvenimenteUiState(
    val isLoading: Boolean = true,
    val viitoare: List<EvenimentDto> = emptyList(),
    val trecute: List<EvenimentDto> = emptyList(),
    val evenimenteInProcesare: Set<Int> = emptySet(),
    val eroare: String? = null,
)
