/*
 * Reads one current location. It picks the first enabled provider, GPS before network, asks for a
 * single fresh fix and waits at most 30 seconds. It returns the coordinates, accuracy in metres
 * and the system's mock flag, or null.
 */
package ro.caltalio.app.prezenta

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import androidx.core.location.LocationManagerCompat
import androidx.core.os.CancellationSignal
import androidx.core.content.ContextCompat
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/** Locația curentă a telefonului, prin LocationManager-ul platformei. */
object LocatieTelefon {

    /** O citire; [simulata] vine din marcajul de locație falsă al sistemului. */
    data class Citire(val lat: Double, val lng: Double, val acuratetaM: Double, val simulata: Boolean)

    private const val ASTEPTARE_MS = 30_000L

    /** Null când nu e niciun furnizor pornit sau nu vine o fixare nouă în timp util. */
    @SuppressLint("MissingPermission")
    suspend fun citeste(context: Context): Citire? {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // runCatching turns an exception from isProviderEnabled into false, so that provider is
        // skipped.
        val furnizor = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstOrNull { runCatching { manager.isProviderEnabled(it) }.getOrDefault(false) } ?: return null
        // When ASTEPTARE_MS runs out, withTimeoutOrNull cancels the inner wait and yields null.
        val locatie = withTimeoutOrNull(ASTEPTARE_MS) {
            suspendCancellableCoroutine<Location?> { cont ->
                val anulare = CancellationSignal()
                // That cancellation also cancels the CancellationSignal, so the platform location
                // request stops too.
                cont.invokeOnCancellation { anulare.cancel() }
                // The callback may deliver null when no fix is found. Both a null fix and a
                // timeout end in return null.
                LocationManagerCompat.getCurrentLocation(
                    manager, furnizor, anulare, ContextCompat.getMainExecutor(context),
                ) { cont.resume(it) }
            }
        } ?: return null
        // isMock exists from API 31; older versions use the deprecated isFromMockProvider.
        val simulata = if (Build.VERSION.SDK_INT >= 31) locatie.isMock else @Suppress("DEPRECATION") locatie.isFromMockProvider
        // accuracy comes as a Float in metres and is widened to Double for Citire.
        return Citire(locatie.latitude, locatie.longitude, locatie.accuracy.toDouble(), simulata)
    }
}
