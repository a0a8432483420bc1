/*
 * Holds fixed Compose content lambdas for a coach's courses screen: button labels, dialog titles
 * and explanations, and list section headers, all in Romanian. Because each lambda is a val in a
 * singleton object, it is created once and the same instance is passed on every recomposition. The
 * receiver type shows where each fits: RowScope matches a Material 3 button content slot,
 * LazyItemScope a lazy list item, and a plain lambda any other slot such as a dialog title or
 * text. The lambdas read no state, so order of use does not matter.
 */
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
     * Shows the same text as reincarcaCursText, but the two are separate values, so changing one
     * label leaves the other as it is.
     */
    val reincarcaListaText: @Composable RowScope.() -> Unit = {
        Text("Reincarca", color = gold)
    }

    val reincarcaCursText: @Composable RowScope.() -> Unit = {
        Text("Reincarca", color = gold)
    }

    val respingeText: @Composable RowScope.() -> Unit = {
        Text("Respinge", color = textMuted)
    }

    val primesteText: @Composable RowScope.() -> Unit = {
        Text("Primeste", color = gold)
    }

    val puneIInGrupaText: @Composable RowScope.() -> Unit = {
        Text("Pune-i in grupa", color = gold)
    }

    val renuntaAdaugareText: @Composable RowScope.() -> Unit = {
        Text("Renunta", color = textMuted)
    }

    val adaugareExplicatie: @Composable () -> Unit = {
        Text(
            "Vor fi asteptati la fiecare antrenament al grupei si afla printr-o notificare.",
            color = textMuted
        )
    }

    /**
     * Drawn in danger, while confirming labels use gold and cancel labels use textMuted.
     */
    val scoateText: @Composable RowScope.() -> Unit = {
        Text("Scoate", color = danger)
    }

    val renuntaScoatereText: @Composable RowScope.() -> Unit = {
        Text("Renunta", color = textMuted)
    }

    val scoatereExplicatie: @Composable () -> Unit = {
        Text(
            "Nu mai e asteptat la antrenamentele grupei si afla printr-o notificare.",
            color = textMuted
        )
    }

    /**
     * Draws nothing, so a slot given this lambda is filled but stays empty.
     */
    val gol: @Composable () -> Unit = {
    }

    val renuntaAlegereText: @Composable RowScope.() -> Unit = {
        Text("Renunta", color = textMuted)
    }

    val puneInGrupaTitle: @Composable () -> Unit = {
        Text("Pune in grupa", color = textLight)
    }

    /**
     * Can only be invoked from inside a lazy list item, since the receiver is LazyItemScope.
     */
    val aiAntrenorilorTitle: @Composable LazyItemScope.() -> Unit = {
        EtichetaSectiune("Cursantii antrenorilor grupei")
    }

    val altiiTitle: @Composable LazyItemScope.() -> Unit = {
        EtichetaSectiune("Altii din club")
    }

    val genereazaText: @Composable RowScope.() -> Unit = {
        Text("Genereaza", color = gold)
    }

    val renuntaGenerareText: @Composable RowScope.() -> Unit = {
        Text("Renunta", color = textMuted)
    }

    val genereazaTitle: @Composable () -> Unit = {
        Text("Genereaza antrenamente", color = textLight)
    }
}
