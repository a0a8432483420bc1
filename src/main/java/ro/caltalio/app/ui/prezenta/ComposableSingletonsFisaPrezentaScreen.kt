package ro.caltalio.app.ui.prezenta

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import ro.caltalio.app.ui.dashboard.EtichetaSectiune
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

/**
 * Each lambda captures nothing, so one instance per label is created once and reused wherever it
 * is passed.
 */
internal object ComposableSingletonsFisaPrezentaScreenKt {
    internal val lambda_604039672: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Reincarca",
            color = gold,
        )
    }

    /**
     * RowScope receiver means this can only fill row content, such as a button body.
     */
    internal val lambda_2133402555: @Composable() RowScope.() -> Unit = {
        Text(
            text = "A venit cineva care nu e pe fisa?",
            color = gold,
        )
    }

    // Empty content slot.
    internal val lambda_1532209268: @Composable() () -> Unit = {
    }

    internal val lambda_383646475: @Composable() RowScope.() -> Unit = {
        Text(
            text = "Renunta",
            color = textMuted,
        )
    }

    internal val lambda_866654096: @Composable() () -> Unit = {
        Text(
            text = "Cine a venit?",
            color = textLight,
        )
    }

    /**
     * LazyItemScope receiver means this renders as a lazy list item, heading the entries after it.
     */
    internal val lambda_686553726: @Composable() LazyItemScope.() -> Unit = {
        EtichetaSectiune("Cursantii antrenorilor grupei")
    }

    internal val lambda_1706855943: @Composable() LazyItemScope.() -> Unit = {
        EtichetaSectiune("Altii din club")
    }
}
