package ro.caltalio.app.ui.cursuri.antrenor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ro.caltalio.app.ui.dashboard.EtichetaSectiune
import ro.caltalio.app.ui.theme.danger
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

// Stateless composable lambdas reused by CursurileMeleScreen (button labels, dialog texts, section headers).
internal object ComposableSingletonsCursurileMeleScreen {
    /**
     * Each val is initialised once with the object, so every recomposition that passes one of
     * these gets the same lambda instance rather than a new one.
     */
    val `lambda$629928161`: @Composable RowScope.() -> Unit = {
        Text("Reincarca", color = gold)
    }

    val `lambda$1671952553`: @Composable RowScope.() -> Unit = {
        Text("Reincarca", color = gold)
    }

    /**
     * Cancelling and rejecting actions use textMuted while confirming ones use gold, so the two
     * buttons of a pair differ by colour.
     */
    val `lambda$_783649672`: @Composable RowScope.() -> Unit = {
        Text("Respinge", color = textMuted)
    }

    val `lambda$_1695111953`: @Composable RowScope.() -> Unit = {
        Text("Primeste", color = gold)
    }

    val `lambda$1417981412`: @Composable RowScope.() -> Unit = {
        Text("Pune-i in grupa", color = gold)
    }

    val `lambda$_85116894`: @Composable RowScope.() -> Unit = {
        Text("Renunta", color = textMuted)
    }

    val `lambda$100366940`: @Composable () -> Unit = {
        Text(
            "Vor fi asteptati la fiecare antrenament al grupei si afla printr-o notificare.",
            color = textMuted
        )
    }

    /**
     * Removal is the only action label drawn in the danger colour.
     */
    val `lambda$_1464202780`: @Composable RowScope.() -> Unit = {
        Text("Scoate", color = danger)
    }

    val `lambda$1054689442`: @Composable RowScope.() -> Unit = {
        Text("Renunta", color = textMuted)
    }

    val `lambda$1436272732`: @Composable () -> Unit = {
        Text(
            "Nu mai e asteptat la antrenamentele grupei si afla printr-o notificare.",
            color = textMuted
        )
    }

    /**
     * Renders nothing; a slot given this stays empty.
     */
    val `lambda$575515324`: @Composable () -> Unit = {
    }

    val `lambda$82391517`: @Composable RowScope.() -> Unit = {
        Text("Renunta", color = textMuted)
    }

    val `lambda$1396736056`: @Composable () -> Unit = {
        Text("Pune in grupa", color = textLight)
    }

    /**
     * The LazyItemScope receiver lets these section headers be emitted as items of a lazy list.
     */
    val `lambda$_1426274554`: @Composable LazyItemScope.() -> Unit = {
        EtichetaSectiune("Cursantii antrenorilor grupei")
    }

    val `lambda$_372917713`: @Composable LazyItemScope.() -> Unit = {
        EtichetaSectiune("Altii din club")
    }

    val `lambda$103241432`: @Composable RowScope.() -> Unit = {
        Text("Genereaza", color = gold)
    }

    val `lambda$2034367066`: @Composable RowScope.() -> Unit = {
        Text("Renunta", color = textMuted)
    }

    val `lambda$868343711`: @Composable () -> Unit = {
        Text("Genereaza antrenamente", color = textLight)
    }
}
