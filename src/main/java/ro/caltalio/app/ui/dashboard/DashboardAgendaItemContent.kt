/*
 * Renders the agenda entry at a given list index as an AgendaRow whose click opens that entry's
 * discussion.
 */
package ro.caltalio.app.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ro.caltalio.app.data.remote.dto.AgendaIntrareDto

internal class DashboardAgendaItemContent(
    private val items: List<AgendaIntrareDto>,
    private val onDeschideDiscutia: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val e = items[index]
        // Cached per entry and callback; a null session id makes the click do nothing.
        val onDeschide = remember(e, onDeschideDiscutia) {
            {
                val sesiuneId = e.sesiuneId
                if (sesiuneId != null) onDeschideDiscutia(sesiuneId)
            }
        }
        AgendaRow(e, onDeschide)
    }
}
