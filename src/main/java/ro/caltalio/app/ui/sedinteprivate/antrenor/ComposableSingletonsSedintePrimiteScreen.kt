package ro.caltalio.app.ui.sedinteprivate.antrenor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import ro.caltalio.app.ui.theme.gold

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsSedintePrimiteScreen {
    /**
     * Same gold reload label as the single-session screen, kept separately here.
     */
    val reincarcaText: @Composable RowScope.() -> Unit = {
        Text(text = "Reincarca", color = gold)
    }
}
