/*
 * Drives the in-app update manager through its state flow against the test server. verifica finds
 * the newer version, and actualizeaza either stops to ask for the install permission or downloads
 * the file. dupaPermisiune resumes after the permission, and the downloaded file is checked and
 * handed to the package installer. The installer's outcome comes back through ActualizareReceiver,
 * and its status decides whether the offer returns to Disponibila or clears to Nimic.
 */
package ro.caltalio.app.actualizare

import android.content.Intent
import android.content.pm.PackageInstaller
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ro.caltalio.app.CuServer

/** The in-app update against the stand-in, which offers 0.15.0; the installer answers through the receiver. */
@RunWith(RobolectricTestRunner::class)
class ActualizareTest : CuServer() {

    private val manager get() = container.actualizareManager

    /**
     * Feeds an installer outcome straight to the receiver, as the installer's broadcast would,
     * carrying only EXTRA_STATUS; the result is then read back from the manager in the container.
     */
    private fun raspunsInstalare(stare: Int) =
        ActualizareReceiver().onReceive(app, Intent().putExtra(PackageInstaller.EXTRA_STATUS, stare))

    @Test
    fun updatingAsksThePermissionThenDownloadsChecksAndInstalls() {
        manager.verifica()
        asteapta { manager.stare.value is StareActualizare.Disponibila }
        // With the install permission denied, the update must stop at NecesitaPermisiune before
        // any download, so the next assertion needs no wait.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        manager.actualizeaza()
        assertTrue(manager.stare.value is StareActualizare.NecesitaPermisiune)

        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        manager.dupaPermisiune()
        // Waits until the download is neither running nor waiting for permission, whichever state
        // it ends in.
        asteapta { manager.stare.value.let { it !is StareActualizare.SeDescarca && it !is StareActualizare.NecesitaPermisiune } }
        // The checked file went to the package installer; Robolectric's installer may already have
        // answered the committed session with a failure.
        val dupaDescarcare = manager.stare.value
        assertTrue("$dupaDescarcare", dupaDescarcare is StareActualizare.SeInstaleaza ||
            (dupaDescarcare as? StareActualizare.Eroare)?.mesaj == "Instalarea nu a reusit.")
        // An aborted install puts the offer back to Disponibila so the user can try again; a later
        // success clears it to Nimic.
        raspunsInstalare(PackageInstaller.STATUS_FAILURE_ABORTED)
        assertTrue(manager.stare.value is StareActualizare.Disponibila)
        raspunsInstalare(PackageInstaller.STATUS_SUCCESS)
        assertEquals(StareActualizare.Nimic, manager.stare.value)
    }

    @Test
    fun aFileThatIsNotTheAnnouncedVersionIsNotInstalled() {
        // Raising the announced versionCode makes the downloaded file differ from what was
        // announced, so the check must end in Eroare and no installer session may be opened.
        server.stare.versiune = server.stare.versiune.copy(versionCode = 16)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        manager.verifica()
        asteapta { manager.stare.value is StareActualizare.Disponibila }
        manager.actualizeaza()
        asteapta { manager.stare.value is StareActualizare.Eroare }
        assertEquals("Fisierul descarcat nu e versiunea asteptata. Mai incearca o data.",
            (manager.stare.value as StareActualizare.Eroare).mesaj)
        assertTrue(app.packageManager.packageInstaller.allSessions.isEmpty())
    }
}
