/*
 * Renders the event at the given lazy-list index as an EvenimentRow; the index must lie within the
 * list captured at construction.
 */
package ro.caltalio.app.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ro.caltalio.app.data.remote.dto.EvenimentDto

internal class EvenimentItemContent(
    private val items: List<EvenimentDto>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val e = items[index]
        EvenimentRow(e)
    }
}
