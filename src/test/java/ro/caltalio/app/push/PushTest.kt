/*
 * Calls FmaMessagingService as FCM would and checks what follows. onNewToken registers the token
 * on the server only when there is a session and the notification permission. onMessageReceived
 * posts a notification whose tap intent CererePush turns back into a route. Switching off
 * NotificariPushCard removes the token from the server and from pushSetari. Each test first resets
 * pushSetari, because the DataStore behind it outlives a single test.
 */
package ro.caltalio.app.push

import android.Manifest
import android.app.NotificationManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performSemanticsAction
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.job
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ro.caltalio.app.CuEcran
import ro.caltalio.app.MainActivity
import ro.caltalio.app.ui.navigation.Destinatie
import ro.caltalio.app.ui.push.NotificariPushCard

/** Push as FCM calls the app: the messaging service gets tokens and messages; the card turns it off. */
@RunWith(RobolectricTestRunner::class)
class PushTest : CuEcran() {

    /**
     * A new service instance is built and created on each access.
     */
    private val serviciu get() = Robolectric.buildService(FmaMessagingService::class.java).create().get()

    private fun permisiune(da: Boolean) = shadowOf(app).run {
        if (da) grantPermissions(Manifest.permission.POST_NOTIFICATIONS) else denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /** On a phone the manifest's FirebaseInitProvider starts Firebase from the app's settings; Robolectric runs no provider. */
    @Before
    fun pornesteFirebase() {
        if (FirebaseApp.getApps(app).isEmpty()) assertNotNull(FirebaseApp.initializeApp(app))
        // DataStore keeps one instance per process: each test starts with push on and no saved token.
        ruleaza { container.pushSetari.seteazaActiv(true); container.pushSetari.salveazaToken(null) }
    }

    /** Hands FCM's new token to the service and waits for the work it starts on the app's scope. */
    private fun tokenNou(token: String) {
        // Snapshots the app scope's child jobs so that only those launched by onNewToken are
        // joined; without this, the assertions would race the registration.
        val inainte = app.applicationScope.coroutineContext.job.children.toSet()
        serviciu.onNewToken(token)
        ruleaza { (app.applicationScope.coroutineContext.job.children.toSet() - inainte).joinAll() }
    }

    @Test
    fun aNewTokenIsRegisteredOnlyWithASessionAndThePermission() {
        permisiune(true)
        tokenNou("fara-sesiune")
        intraCa(CURSANT)
        permisiune(false)
        tokenNou("fara-permisiune")
        permisiune(true)
        tokenNou("token-nou")
        // Only the token sent with both a session and the permission reaches the server, mapped to
        // user 3, the student, and is saved locally.
        assertEquals(mapOf("token-nou" to 3), server.stare.push.toMap())
        assertEquals("token-nou", ruleaza { container.pushSetari.token() })
    }

    @Test
    fun aPushShowsANotificationWhoseTapCarriesItsRoute() {
        permisiune(true)
        // The message carries data only, with tip, club_id and titlu; titlu becomes the
        // notification title.
        serviciu.onMessageReceived(
            RemoteMessage.Builder("club@fcm").setMessageId("m1")
                .addData("tip", "anunt").addData("club_id", "2").addData("titlu", "Anunt nou").build(),
        )
        val notificare = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Anunt nou", shadowOf(notificare).contentTitle)
        // The tap opens MainActivity, and CererePush reads the data back from that intent: an
        // anunt for club 2 routes to Noutati.
        val atingere = shadowOf(notificare.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, atingere.component?.className)
        val cerere = CererePush.dinIntent(atingere)!!
        assertEquals(2, cerere.clubId)
        assertEquals(Destinatie.Noutati.route, cerere.ruta())
    }

    @Test
    fun turningPushOffRemovesTheTokenFromTheServer() {
        permisiune(true)
        intraCa(CURSANT)
        // Phone and server get the same token by hand, so switching off has something to remove.
        ruleaza { container.pushSetari.salveazaToken("token-telefon") }
        server.stare.push["token-telefon"] = 3
        compose.setContent { NotificariPushCard() }
        vede("Notificari pe telefon")
        // Clicks the switch through its semantics action, turning push off.
        compose.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
        // Waits for both the server entry and the saved token to disappear, since the removal
        // completes after the click.
        asteaptaUi { server.stare.push.isEmpty() && ruleaza { container.pushSetari.token() } == null }
        assertFalse(ruleaza { container.pushSetari.activ() })
        assertTrue(ruleaza { container.pushSetari.token() } == null)
    }
}
