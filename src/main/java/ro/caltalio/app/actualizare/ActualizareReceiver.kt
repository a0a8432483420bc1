/*
 * Turns a PackageInstaller session status into the next step. A pending user action opens the
 * system confirmation screen. Success and other failures go to rezultatInstalare, and an abort
 * goes to instalareAnulata on the container's update manager.
 */
package ro.caltalio.app.actualizare

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import ro.caltalio.app.FmaApplication

/** Rezultatul sesiunii PackageInstaller, trimis managerului de actualizare. */
class ActualizareReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val manager = (context.applicationContext as FmaApplication).container.actualizareManager
        // A missing status reads as STATUS_FAILURE, so it falls into the else branch with whatever
        // message is present.
        when (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)) {
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                // The typed getParcelableExtra overload is used from API 33; older versions use
                // the deprecated untyped call.
                val confirmare = if (Build.VERSION.SDK_INT >= 33) {
                    intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
                } else {
                    @Suppress("DEPRECATION") intent.getParcelableExtra(Intent.EXTRA_INTENT)
                }
                // A receiver has no task of its own, so the confirmation activity needs
                // FLAG_ACTIVITY_NEW_TASK. A missing intent does nothing.
                confirmare?.let { context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            }
            PackageInstaller.STATUS_SUCCESS -> manager.rezultatInstalare(true, null)
            PackageInstaller.STATUS_FAILURE_ABORTED -> manager.instalareAnulata()
            else -> manager.rezultatInstalare(false, intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE))
        }
    }
}
