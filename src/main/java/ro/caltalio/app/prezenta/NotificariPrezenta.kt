/*
 * Builds the notifications for automatic attendance checks on one low-importance channel. One is
 * an ongoing notice shown while the location is read. The other reports the attendance the server
 * recorded, with the server's message, and opens the app when tapped.
 */
package ro.caltalio.app.prezenta

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import ro.caltalio.app.R

/** Canalul și notificările verificării automate a prezenței. */
object NotificariPrezenta {

    const val CANAL = "prezenta_automata"

    /**
     * Called before every notification. Creating a channel with an existing id does not add a
     * second one, so the channel exists whichever method runs first.
     */
    private fun canal(context: Context) {
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
            NotificationChannel(CANAL, "Prezenta automata", NotificationManager.IMPORTANCE_LOW),
        )
    }

    /** Notificarea de prim-plan cât timp se citește locația. */
    fun notificareVerificare(context: Context): Notification {
        // Returns the notification without posting it; the caller shows it, for example as a
        // foreground notification.
        canal(context)
        return NotificationCompat.Builder(context, CANAL)
            .setSmallIcon(R.drawable.ic_notificare)
            .setContentTitle("Verificam prezenta")
            .setContentText("Citim locatia pentru antrenamentul de acum.")
            .setOngoing(true)
            .build()
    }

    /** Anunță prezența înregistrată de server, cu mesajul lui; o atingere deschide aplicația. */
    fun prezentaInregistrata(context: Context, sesiuneId: Int, mesaj: String) {
        // Posting stops only when the permission is missing on API 33 or later. Below 33,
        // POST_NOTIFICATIONS is not a runtime permission, so the check is skipped.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
            android.os.Build.VERSION.SDK_INT >= 33
        ) return
        canal(context)
        // If the package has no launch intent, deschide is null and the notification has no tap
        // action.
        val deschide = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.let { PendingIntent.getActivity(context, sesiuneId, it, PendingIntent.FLAG_IMMUTABLE) }
        val notificare = NotificationCompat.Builder(context, CANAL)
            .setSmallIcon(R.drawable.ic_notificare)
            .setContentTitle("Prezenta inregistrata")
            .setContentText(mesaj)
            .setContentIntent(deschide)
            .setAutoCancel(true)
            .build()
        // sesiuneId is also the notification id, so a second notice for the same session replaces
        // the first.
        NotificationManagerCompat.from(context).notify(sesiuneId, notificare)
    }
}
