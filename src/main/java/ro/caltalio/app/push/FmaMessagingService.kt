/*
 * Handles FCM callbacks. A new token goes to the container's PushRegistrar on the application
 * scope, because onNewToken cannot suspend. Each message becomes a notification whose tap reopens
 * MainActivity, with every data key copied in as an extra. MainActivity then passes them to
 * PushIntent.
 */
package ro.caltalio.app.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.launch
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.MainActivity
import ro.caltalio.app.R

/**
 * Primește de la FCM token-ul nou și mesajele: token-ul merge la [PushRegistrar], mesajul devine o
 * notificare a cărei atingere deschide [MainActivity] cu datele push-ului.
 */
class FmaMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        val app = applicationContext as FmaApplication
        app.applicationScope.launch { app.container.pushRegistrar.tokenNou(token) }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val date = message.data
        // The title comes from the notification payload, then the titlu data key, then the app
        // name. The text comes from the body, then the text data key, then an empty string.
        val titlu = message.notification?.title ?: date["titlu"] ?: getString(R.string.app_name)
        val text = message.notification?.body ?: date["text"].orEmpty()
        val deschide = Intent(this, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        date.forEach { (cheie, valoare) -> deschide.putExtra(cheie, valoare) }
        // The message id's hash is the request code, so different messages keep separate
        // PendingIntents. FLAG_UPDATE_CURRENT replaces the extras when two ids share a hash.
        val pending = PendingIntent.getActivity(
            this, message.messageId.hashCode(), deschide, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        // Without notification permission the method returns before creating the channel or
        // posting.
        if (!(applicationContext as FmaApplication).container.pushRegistrar.permisiuneAcordata()) return
        getSystemService(NotificationManager::class.java)?.createNotificationChannel(
            NotificationChannel(CANAL, "Noutati de la club", NotificationManager.IMPORTANCE_DEFAULT),
        )
        val notificare = NotificationCompat.Builder(this, CANAL)
            .setSmallIcon(R.drawable.ic_notificare)
            .setContentTitle(titlu)
            .setContentText(text)
            .setContentIntent(pending)
            .setAutoCancel(true)
            .build()
        // The same hash is the notification id, so a message with an id seen before replaces its
        // earlier notification.
        NotificationManagerCompat.from(this).notify(message.messageId.hashCode(), notificare)
    }

    companion object {
        /**
         * The channel id for club news; it is separate from the attendance channel, so the user
         * can mute one without the other.
         */
        const val CANAL = "noutati"
    }
}
