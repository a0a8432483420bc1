/*
 * Provides fixed Compose content for three dialogs. Each dialog has a light-coloured title of type
 * () -> Unit and a pair of button labels with RowScope receivers: a gold confirm label and a muted
 * cancel label. Holding them as object properties lets every call share one instance.
 */
package ro.caltalio.app.ui.prezenta

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

internal object ComposableSingletonsSesiuneActiuni {
    /**
     * The plain () -> Unit type, without RowScope, fits a dialog title slot rather than a button.
     */
    internal val reactivareTitle: @Composable() () -> Unit = {
        Text(
            text = "Antrenamentul are loc?",
            color = textLight,
        )
    }

    internal val reactiveazaText: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Reactiveaza",
            color = gold,
        )
    }

    /**
     * This shows the same text as renuntaInlocuitorText and renuntaNotaText but is kept as a
     * separate property, one per dialog.
     */
    internal val renuntaText: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Renunta",
            color = textMuted,
        )
    }

    internal val inlocuitorTitle: @Composable() () -> Unit = {
        Text(
            text = "Cine tine antrenamentul?",
            color = textLight,
        )
    }

    internal val alegeText: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Alege",
            color = gold,
        )
    }

    internal val renuntaInlocuitorText: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Renunta",
            color = textMuted,
        )
    }

    internal val notaTitle: @Composable() () -> Unit = {
        Text(
            text = "Nota pentru antrenament",
            color = textLight,
        )
    }

    /**
     * Gold marks this as the confirming action, against the muted Renunta label beside it.
     */
    internal val salveazaText: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Salveaza",
            color = gold,
        )
    }

    internal val renuntaNotaText: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Renunta",
            color = textMuted,
        )
    }
}
