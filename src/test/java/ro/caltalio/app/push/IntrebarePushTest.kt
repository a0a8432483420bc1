/*
 * Shows the dashboard to a logged-in student who may post notifications, and checks the one-time
 * push question: tapping Activeaza must hide it and save both that push is on and that the
 * question was asked.
 */
package ro.caltalio.app.push

import android.Manifest
import com.google.firebase.FirebaseApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ro.caltalio.app.CuEcran
import ro.caltalio.app.ui.dashboard.DashboardScreen

/**
 * The dashboard asks once whether to turn push on. A class of its own: DataStore keeps one instance
 * per process, and PushTest's answers would mark the question as asked.
 */
@RunWith(RobolectricTestRunner::class)
class IntrebarePushTest : CuEcran() {

    @Test
    fun theDashboardAsksOnceAndActivateTurnsPushOn() {
        // Firebase is started by hand, once per process, because Robolectric runs no content
        // provider.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        intraCa(CURSANT)
        compose.setContent {
            // Every navigation callback is a no-op; only the push question is exercised.
            DashboardScreen(onCursuri = {}, onEvenimente = {}, onPrezenta = {}, onProgres = {}, onDiscutie = {},
                onSedintePrivate = {}, onInstructori = {}, onCursanti = {}, onCotizatii = {}, onSedintePrimite = {},
                onSedintaPrimita = {}, onFisaPrezenta = {}, onCluburi = {})
        }
        vede("Vrei notificari pe telefon?")
        apasaButon("Activeaza")
        // Both settings are read inside the wait, because they are saved after the tap rather than
        // during it.
        asteaptaUi { !existaText("Vrei notificari pe telefon?") && ruleaza { container.pushSetari.activ() && container.pushSetari.intrebat() } }
    }
}
