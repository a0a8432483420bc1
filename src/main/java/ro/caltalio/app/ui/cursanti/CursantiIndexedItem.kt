/*
 * Renders the trainee row at a given index of a lazy list. Clicking the row opens that trainee by
 * member id.
 */
package ro.caltalio.app.ui.cursanti

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ro.caltalio.app.data.remote.dto.CursantDto
import ro.caltalio.app.ui.dashboard.Separator

class CursantiIndexedItem(
    private val items: List<CursantDto>,
    private val onDeschide: (Int) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val dto = items[index]
        // The separator goes above every row except the first, so none appears above index 0.
        if (index > 0) Separator(deLa = 56.dp)
        RandCursant(dto) { onDeschide(dto.membruId) }
    }
}
