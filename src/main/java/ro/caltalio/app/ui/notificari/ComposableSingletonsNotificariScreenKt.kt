package ro.caltalio.app.ui.notificari

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsNotificariScreenKt {
    internal val `lambda$_283498153`: @Composable RowScope.() -> Unit = {
        Text("\u2039 Inapoi")
    }

    internal val `lambda$1566216199`: @Composable RowScope.() -> Unit = {
        Text("Inapoi")
    }

    internal val `lambda$_209480293`: @Composable RowScope.() -> Unit = {
        Text("Cere un antrenament privat")
    }

    internal val `lambda$_1619610681`: @Composable RowScope.() -> Unit = {
        Text("Reincarca")
    }
}
