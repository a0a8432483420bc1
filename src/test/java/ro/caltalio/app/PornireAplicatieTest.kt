/*
 * Starts the real MainActivity through Robolectric and checks where the app lands. It covers the
 * login screen without a token, the dashboard after login or with a saved token, each tab with
 * Back, and routes opened from push extras. createEmptyComposeRule sets no content, so the
 * activity that porneste creates supplies the UI the helpers read. Tests dismiss the update dialog
 * through amanaActualizarea, and inchide tears the activity down after each test.
 */
package ro.caltalio.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import ro.caltalio.app.push.CererePush
import java.io.File

/**
 * The app as Android starts it: FmaApplication, then MainActivity from the launcher intent, against
 * the stand-in. [appStartsOnTheLoginScreenAndSavesAPicture] is the README's start command and saves
 * what shows to target/pornire.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PornireAplicatieTest : CuEcranDe<androidx.compose.ui.test.junit4.ComposeTestRule>(createEmptyComposeRule()) {

    private lateinit var pornita: ActivityController<MainActivity>
    private val activitate get() = pornita.get()

    private fun porneste(extra: Map<String, String> = emptyMap()) {
        // The package's launcher intent, so the start goes through the launcher entry; !! fails
        // the test if there is none.
        val lansare = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        extra.forEach { (cheie, valoare) -> lansare.putExtra(cheie, valoare) }
        // setup() takes the activity through create, start, resume and visible, so its UI is on
        // screen.
        pornita = Robolectric.buildActivity(MainActivity::class.java, lansare).setup()
    }

    /** At each start the stand-in offers version 0.15.0; "later" closes the dialog. */
    private fun amanaActualizarea() {
        vede("Versiune noua disponibila")
        apasa("Mai tarziu")
    }

    private fun inapoi() {
        // Back goes through the dispatcher, so the app's registered back handlers receive it.
        activitate.onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
    }

    /** Ends the activity, so its screens stop calling the stand-in while the next test runs. */
    @After
    fun inchide() {
        // Only if the test started an activity, torn down in pause, stop, destroy order.
        if (::pornita.isInitialized) pornita.pause().stop().destroy()
    }

    @Test
    fun appStartsOnTheLoginScreenAndSavesAPicture() {
        porneste()
        amanaActualizarea()
        vede("Intra in cont")
        assertFalse(existaText("Acasa"))
        val decor = activitate.window.decorView
        // The bitmap takes the decor view's laid-out size; native graphics mode makes draw produce
        // real pixels.
        val poza = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(poza))
        File("target/pornire.png").outputStream().use { poza.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A non-empty file shows the PNG was written.
        assertTrue(File("target/pornire.png").length() > 0)
    }

    @Test
    fun signingInLandsOnTheDashboardWithTheBottomBar() {
        porneste()
        amanaActualizarea()
        scrie("Telefon", CURSANT)
        scrie("Parola", PAROLE.getValue(CURSANT))
        apasa("Intra in cont")
        vede("URMATORUL ANTRENAMENT")
        listOf("Acasa", "Program", "Noutati", "Progres", "Profil").forEach { assertTrue(it, existaText(it)) }
        // Login left the back stack: Back from the dashboard closes the app.
        inapoi()
        assertTrue(activitate.isFinishing)
    }

    @Test
    fun eachTabOpensItsScreenAndBackReturnsToTheDashboard() {
        // Signs in before starting, so the saved token opens the dashboard directly.
        intraCa(CURSANT)
        porneste()
        amanaActualizarea()
        vede("URMATORUL ANTRENAMENT")
        // Each tab is paired with text found only on its screen, and Back from each must return to
        // the dashboard.
        mapOf("Program" to "Urmatoarele 14 zile", "Noutati" to "Program de sarbatori",
            "Progres" to "Progresul meu", "Profil" to "Cluburile mele").forEach { (tab, ecran) ->
            apasaButon(tab)
            vede(ecran)
            inapoi()
            vede("URMATORUL ANTRENAMENT")
        }
        // A screen opened from a tab has no bottom bar.
        apasaButon("Profil")
        apasa("Evenimente")
        vede("Viitoare")
        assertFalse(existaText("Acasa"))
    }

    @Test
    fun aSavedTokenStartsOnTheDashboard() {
        // The trainer's token, so the dashboard shows the trainer's requests section instead of
        // the login screen.
        intraCa(ANTRENOR)
        porneste()
        amanaActualizarea()
        vede("CERERI")
        assertFalse(existaText("Intra in cont"))
    }

    @Test
    fun aPushIntentOpensItsRoute() {
        intraCa(CURSANT)
        // Without a club: the compose test rule's effect dispatcher can resume the club's choice off
        // the main thread, where navigation refuses to run.
        porneste(mapOf(CererePush.CHEIE_TIP to "anunt"))
        // The route's text is found while the update dialog is still open, so the dialog is
        // dismissed afterwards.
        vede("Program de sarbatori")
        amanaActualizarea()
        // The dashboard sits under the push's route.
        inapoi()
        vede("URMATORUL ANTRENAMENT")
        // A push while the app runs comes as a new intent to the same activity.
        pornita.newIntent(Intent().putExtra(CererePush.CHEIE_TIP, "eveniment"))
        vede("Viitoare")
    }
}
