/*
 * Holds fixed Compose content for the attendance-sheet screen: button labels, a dialog title and
 * two section headers for a lazy list. Each is an object property, so every use shares one lambda
 * instance.
 */
package ro.caltalio.app.ui.prezenta

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import ro.caltalio.app.ui.dashboard.EtichetaSectiune
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

internal object ComposableSingletonsFisaPrezentaScreen {
    /**
     * The RowScope receiver lets this be passed straight in as a Material3 button's content.
     */
    internal val reincarcaText: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Reincarca",
            color = gold,
        )
    }

    internal val aVenitCinevaText: @Composable() RowScope.() -> Unit = {
        Text(
            text = "A venit cineva care nu e pe fisa?",
            color = gold,
        )
    }

    // Empty content slot.
    internal val gol: @Composable() () -> Unit = {
    }

    /**
     * Drawn in the muted colour, unlike the gold labels above.
     */
    internal val renuntaText: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Renunta",
            color = textMuted,
        )
    }

    /**
     * Has no receiver, so it fits a dialog title slot rather than a button.
     */
    internal val cineAVenitTitle: @Composable() () -> Unit = {
        Text(
            text = "Cine a venit?",
            color = textLight,
        )
    }

    /**
     * The LazyItemScope receiver fits an item block of a lazy list, so the header renders as its
     * own list row.
     */
    internal val aiAntrenorilorTitle: @Composable() LazyItemScope.() -> Unit = {
        EtichetaSectiune("Cursantii antrenorilor grupei")
    }

    internal val altiiTitle: @Composable() LazyItemScope.() -> Unit = {
        EtichetaSectiune("Altii din club")
    }
}
