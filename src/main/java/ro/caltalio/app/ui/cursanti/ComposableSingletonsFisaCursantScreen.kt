/*
 * Keeps the fixed icon and text content for the detail screen as object values, so each lambda is
 * created once and reused instead of rebuilt. Colors follow one pattern here: gold for confirming
 * actions, textMuted for cancelling or rejecting ones, and danger for excluding. Each icon has a
 * content description that accessibility services can read.
 */
package ro.caltalio.app.ui.cursanti

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import ro.caltalio.app.ui.theme.danger
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

// Shared, stateless composable lambdas used by the cursant detail screen.
internal object ComposableSingletonsFisaCursantScreen {

    /**
     * This draws the same thing as inapoiIcon, but the two are separate values, so changing one
     * leaves the other as it is.
     */
    internal val inapoiEroareIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Rounded.ArrowBack, "Inapoi", tint = textLight)
    }

    internal val reincarcaText: @Composable RowScope.() -> Unit = {
        Text("Reincarca", color = gold)
    }

    internal val inapoiIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Rounded.ArrowBack, "Inapoi", tint = textLight)
    }

    /**
     * Its RowScope receiver ties this icon to row-scoped content slots. Its "Respinge" description
     * is what a screen reader announces.
     */
    internal val respingeIcon: @Composable RowScope.() -> Unit = {
        Icon(Icons.Rounded.Close, "Respinge", tint = textMuted)
    }

    internal val acceptaIcon: @Composable RowScope.() -> Unit = {
        Icon(Icons.Rounded.Check, "Accepta", tint = gold)
    }

    /**
     * The danger tint sets this action apart from the gold confirmations elsewhere in this object.
     */
    internal val excludeText: @Composable RowScope.() -> Unit = {
        Text("Exclude", color = danger)
    }

    internal val renuntaExcludereText: @Composable RowScope.() -> Unit = {
        Text("Renunta", color = textMuted)
    }

    internal val excludereTitle: @Composable () -> Unit = {
        Text("Excluzi din cursantii tai?", color = textLight)
    }

    internal val salveazaText: @Composable RowScope.() -> Unit = {
        Text("Salveaza", color = gold)
    }

    /**
     * The text matches renuntaExcludereText, but keeping a separate value lets either label change
     * on its own.
     */
    internal val renuntaProgresText: @Composable RowScope.() -> Unit = {
        Text("Renunta", color = textMuted)
    }

    internal val revinoLaCalculatText: @Composable RowScope.() -> Unit = {
        Text("Revino la cel calculat din prezente", color = gold)
    }
}
