/*
 * Reports true only when coarse or fine location is granted and, from Android 10, background
 * location too.
 */
package ro.caltalio.app.prezenta

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/** Permisiunile fără de care verificarea automată nu poate citi locația: locația și, de la Android 10, „Permite tot timpul". */
object PermisiuniPrezenta {

    fun suficiente(context: Context): Boolean {
        fun are(p: String) = ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED
        val locatie = are(Manifest.permission.ACCESS_FINE_LOCATION) || are(Manifest.permission.ACCESS_COARSE_LOCATION)
        // Before Q, background location was not a separate permission, so foreground location is
        // enough.
        val fundal = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || are(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        return locatie && fundal
    }
}
