/*
 * Holds composable lambdas as fixed values of one object, so each is built once and the same
 * instance can be reused wherever a slot needs it. None of them reads or keeps state; each only
 * draws text or an icon tinted with a theme color. Lambdas with a RowScope receiver suit
 * row-scoped content slots such as a Material3 button's, while plain ones suit any slot typed ()
 * -> Unit.
 */
package ro.caltalio.app.ui.cursanti

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

// Shared, stateless composable lambdas used by the cursanti list screen.
internal object ComposableSingletonsCursantiScreen {

    // Content of the "add cursant" outlined button.
    internal val adaugaCursantText: @Composable RowScope.() -> Unit = {
        Icon(Icons.Outlined.PersonAdd, null, Modifier.size(18.dp), tint = gold)
        Text("  Adauga cursant", color = gold)
    }

    // Placeholder of the search field.
    internal val cautaPlaceholder: @Composable () -> Unit = {
        Text("Cauta dupa nume sau telefon", color = textMuted)
    }

    // Leading icon of the search field.
    internal val cautaIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.Search, null, tint = textMuted)
    }

    /**
     * The RowScope receiver means this can only be invoked from a row-scoped slot, not from a
     * plain () -> Unit one.
     */
    internal val renuntaText: @Composable RowScope.() -> Unit = {
        Text("Renunta", color = textMuted)
    }

    /**
     * This lambda has no receiver, unlike the button contents above, so it can go into any () ->
     * Unit slot.
     */
    internal val adaugaCursantTitle: @Composable () -> Unit = {
        Text("Adauga un cursant", color = textLight)
    }
}
