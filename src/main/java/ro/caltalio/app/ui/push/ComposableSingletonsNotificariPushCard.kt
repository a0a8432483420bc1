/*
 * Holds the texts of the push-notification question. The two button labels take a RowScope
 * receiver, matching button content slots. The title and body take none, so they fit a dialog's
 * plain title and text slots.
 */
package ro.caltalio.app.ui.push

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each lambda is held by an object, so it is built once and shared across every recomposition.
 */
internal object ComposableSingletonsNotificariPushCard {
    /**
     * Needs a RowScope receiver, so it only fits Row-scoped slots.
     */
    val daVreauButtonText: @Composable RowScope.() -> Unit = {
        Text("Da, vreau")
    }

    val nuAcumButtonText: @Composable RowScope.() -> Unit = {
        Text("Nu acum")
    }

    val intrebareTitle: @Composable () -> Unit = {
        Text("Notificari pe telefon?")
    }

    val intrebareText: @Composable () -> Unit = {
        Text("Iti spunem cand primesti un anunt sau un raspuns la o cerere si te reamintim inainte de antrenamente. Le poti opri oricand din Profil.")
    }
}
