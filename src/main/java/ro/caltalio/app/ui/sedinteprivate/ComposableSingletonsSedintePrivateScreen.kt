/*
 * Holds fixed Compose content lambdas, each showing one Romanian text label, built once inside an
 * object so every caller reuses the same instance instead of creating a new lambda. Most take a
 * RowScope receiver, which suits row-shaped slots such as button content.
 */
package ro.caltalio.app.ui.sedinteprivate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsSedintePrivateScreen {

    internal val reincarcaText = composableLambdaInstance(-1606201651, false, @Composable { _: RowScope ->
        Text("Reincarca")
    })

    internal val inapoiText = composableLambdaInstance(-983031014, false, @Composable { _: RowScope ->
        Text("Inapoi")
    })

    internal val inapoiArrowText = composableLambdaInstance(-1211098275, false, @Composable { _: RowScope ->
        Text("\u2039 Inapoi")
    })

    internal val veziNotificarileText = composableLambdaInstance(860518588, false, @Composable { _: RowScope ->
        Text("Vezi notificarile")
    })

    /**
     * Unlike the other lambdas, this one runs inside a lazy list item. It takes its color from the
     * current MaterialTheme's onSurfaceVariant, so the color follows the active theme.
     */
    internal val faraSedinteText = composableLambdaInstance(1125482181, false, @Composable { _: LazyItemScope ->
        Text("Nu ai inca niciun antrenament privat.", color = MaterialTheme.colorScheme.onSurfaceVariant)
    })

    internal val alegeAntrenorText = composableLambdaInstance(1772033116, false, @Composable { _: RowScope ->
        Text("Alege un antrenor")
    })

    /**
     * This lambda takes no receiver, so it fits a plain composable slot with no scope.
     */
    internal val temaLabel = composableLambdaInstance(-1816115477, false, @Composable {
        Text("Ce vrei sa lucrezi? (optional)")
    })
}
