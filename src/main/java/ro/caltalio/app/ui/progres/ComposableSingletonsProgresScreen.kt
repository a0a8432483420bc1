/*
 * Holds the reload button's label as one Row-scoped composable lambda, kept in an object so every
 * use shares the same instance.
 */
package ro.caltalio.app.ui.progres

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsProgresScreen {
    /**
     * Stateless row content, created once and reused on every composition.
     */
    internal val reincarcaText: @Composable RowScope.() -> Unit = {
        Text("Reincarca")
    }
}
