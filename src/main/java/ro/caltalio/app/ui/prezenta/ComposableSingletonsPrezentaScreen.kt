/*
 * Supplies fixed Compose content for the attendance screen: two gold button labels and the
 * placeholder shown when there is no session to list. Each lambda is an object property, so
 * callers reuse one instance. The placeholder is built for a lazy list item and stacks a spacer,
 * an icon and a message.
 */
package ro.caltalio.app.ui.prezenta

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.EventNote
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ro.caltalio.app.ui.dashboard.spatiuSectiuni
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textMuted

internal object ComposableSingletonsPrezentaScreen {
    internal val reincarcaText: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Reincarca",
            color = gold,
        )
    }

    internal val inapoiText: @Composable() RowScope.() -> Unit = {
        Text(
            text = "\u2039 Inapoi",
            color = gold,
        )
    }

    /**
     * The LazyItemScope receiver means it is emitted as one item of a lazy list, not as a
     * standalone screen.
     */
    internal val nicioSesiuneContent: @Composable() LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(spatiuSectiuni))
        Icon(
            imageVector = Icons.Outlined.EventNote,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = gold,
        )
        Text(
            text = "Niciun antrenament in ultima saptamana sau in urmatoarea.",
            modifier = Modifier.padding(top = 10.dp),
            color = textMuted,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
