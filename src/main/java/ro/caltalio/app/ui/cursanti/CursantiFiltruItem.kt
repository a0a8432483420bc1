/*
 * Renders one filter chip in a lazy list from a (key, label) pair. The chip shows as selected when
 * the state's filter equals that key.
 */
package ro.caltalio.app.ui.cursanti

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ro.caltalio.app.ui.components.ChipAlegere

class CursantiFiltruItem(
    private val items: List<Pair<String, String>>,
    private val stare: CursantiUiState,
    private val onFiltru: (String) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val (filtru, eticheta) = items[index]
        // A click passes the key, not the label, to onFiltru.
        ChipAlegere(eticheta, stare.filtru == filtru) { onFiltru(filtru) }
    }
}
