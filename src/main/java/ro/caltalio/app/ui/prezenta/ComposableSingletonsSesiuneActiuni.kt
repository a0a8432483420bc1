package ro.caltalio.app.ui.prezenta

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

/**
 * Labels come in groups: a receiverless title, then a gold confirm label, then a muted Renunta.
 * The three Renunta values are separate but identical.
 */
internal object ComposableSingletonsSesiuneActiuniKt {
    /**
     * No receiver, so it fits a plain composable slot such as a title rather than row content.
     */
    internal val lambda_1749057589: @Composable() () -> Unit = {
        Text(
            text = "Antrenamentul are loc?",
            color = textLight,
        )
    }

    internal val lambda_1766288356: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Reactiveaza",
            color = gold,
        )
    }

    internal val lambda_1293948710: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Renunta",
            color = textMuted,
        )
    }

    internal val lambda_114283341: @Composable() () -> Unit = {
        Text(
            text = "Cine tine antrenamentul?",
            color = textLight,
        )
    }

    internal val lambda_1417189466: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Alege",
            color = gold,
        )
    }

    internal val lambda_2092349592: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Renunta",
            color = textMuted,
        )
    }

    internal val lambda_733906103: @Composable() () -> Unit = {
        Text(
            text = "Nota pentru antrenament",
            color = textLight,
        )
    }

    /**
     * Gold marks the confirming action. The muted label that follows is the cancel.
     */
    internal val lambda_1240270786: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Salveaza",
            color = gold,
        )
    }

    internal val lambda_1728317892: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Renunta",
            color = textMuted,
        )
    }
}
