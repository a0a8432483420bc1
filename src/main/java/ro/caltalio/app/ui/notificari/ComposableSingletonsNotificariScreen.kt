/*
 * Holds the fixed button labels for the notifications screen as RowScope lambdas. Each is built
 * once as an object property, so the same instance serves every recomposition.
 */
package ro.caltalio.app.ui.notificari

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsNotificariScreen {
    internal val inapoiArrowText: @Composable RowScope.() -> Unit = {
        Text("\u2039 Inapoi")
    }

    internal val inapoiText: @Composable RowScope.() -> Unit = {
        Text("Inapoi")
    }

    internal val cereAntrenamentPrivatText: @Composable RowScope.() -> Unit = {
        Text("Cere un antrenament privat")
    }

    internal val reincarcaText: @Composable RowScope.() -> Unit = {
        Text("Reincarca")
    }
}
