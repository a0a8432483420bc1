/*
 * Tests the profile screen and the pages reached from it under Robolectric. These cover the menus
 * shown for a role and their callbacks, the profile photo, the rules for details and password,
 * logout, the trainer's rates, confirming attendance from progress, the admin menu, and the back
 * button of a web page whose load failed. Screens are driven by their visible texts. Results are
 * checked in the `deschise` log of callbacks, in `server.stare`, or in the app's `container`.
 */
package ro.caltalio.app.ui.profil

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ro.caltalio.app.CuEcran
import ro.caltalio.app.ui.administrare.AdministrareScreen
import ro.caltalio.app.ui.administrare.PaginaWebScreen
import ro.caltalio.app.ui.progres.ProgresScreen

@RunWith(RobolectricTestRunner::class)
class ProfilTest : CuEcran() {

    /**
     * Filled by the callbacks wired in profil(). Tests compare it with the order of their clicks.
     */
    private val deschise = mutableListOf<String>()

    /**
     * Only the callbacks a test checks append to the log; the others do nothing.
     */
    private fun profil() = compose.setContent {
        ProfilScreen(
            onVeziCluburi = { deschise += "cluburi" }, onVeziProgres = {}, onVeziCotizatii = {}, onVeziEvenimente = {},
            onDelogare = { deschise += "login" }, onVeziSedintePrivate = {}, onVeziAdministrare = { deschise += "admin" },
            activitate = ActivitateaMea(onCursurileMele = { deschise += "grupe" }, onTarife = { deschise += "tarife" }),
        )
    }

    @Test
    fun theProfileShowsTheMenusForTheRoleAndItsLinksOpen() {
        intraCa(ANTRENOR)
        profil()
        vede("Andrei Ionescu")
        vede("Grupele mele")
        apasa("Grupele mele")
        apasa("Tarifele mele")
        apasa("Cluburile mele")
        // The three presses must fire their callbacks in click order. A trainer who is not a
        // manager must not see the club administration entry.
        assertEquals(listOf("grupe", "tarife", "cluburi"), deschise)
        assertFalse(existaText("Administrarea clubului"))
    }

    @Test
    fun anUploadedPhotoShowsInsteadOfTheInitialsUntilItIsDeleted() {
        intraCa(CURSANT)
        // Encodes a real 8×8 RGB PNG in memory, so the upload carries valid image bytes rather
        // than arbitrary data.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        ruleaza { container.profilRepository.incarcaPoza(png.toByteArray(), "image/png").date() }
        profil()
        // The uploaded photo is shown as an image described by the member's name. Once it is
        // deleted, the initials "IM" take its place and no node keeps that description.
        asteaptaUi { compose.onAllNodesWithContentDescription("Ioana Marin").fetchSemanticsNodes().isNotEmpty() }
        apasa("Sterge")
        vede("IM")
        assertTrue(compose.onAllNodesWithContentDescription("Ioana Marin").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun editingTheDetailsNeedsAllThreeAndANewEmailIsUnconfirmed() {
        intraCa(CURSANT)
        profil()
        vede("Nume complet")
        // Clearing the email alone must block the save with the message that all three fields are
        // required.
        scrie("Email", "")
        apasa("Salveaza")
        vede("Numele, telefonul si emailul sunt obligatorii.")
        scrie("Email", "ioana.noua@club.example")
        apasa("Salveaza")
        vede("Profilul a fost actualizat.")
        // The new email is stored but left unconfirmed.
        assertEquals("ioana.noua@club.example", server.stare.utilizator(3).email)
        assertFalse(server.stare.utilizator(3).emailVerificat)
    }

    @Test
    fun changingThePasswordChecksEachRule() {
        intraCa(CURSANT)
        profil()
        // Each press checks one rule in turn: both fields empty, a new password shorter than 8
        // characters ("scurta" has 6), a confirmation that differs, and finally success.
        apasa("Schimba parola")
        vede("Completeaza ambele campuri.")
        scrie("Parola actuala", "cursant-123")
        scrie("Parola noua", "scurta")
        apasa("Schimba parola")
        vede("Parola noua trebuie sa aiba cel putin 8 caractere.")
        scrie("Parola noua", "parola-noua-1")
        scrie("Confirma parola noua", "alta-parola")
        apasa("Schimba parola")
        vede("Parolele nu coincid.")
        scrie("Confirma parola noua", "parola-noua-1")
        apasa("Schimba parola")
        vede("Parola a fost schimbata.")
        assertEquals("parola-noua-1", server.stare.utilizator(3).parola)
    }

    @Test
    fun loggingOutRemovesThePushTokenAndEndsTheSession() {
        intraCa(CURSANT)
        // The token is saved on the device and also registered on the server for user 3. Logout
        // must therefore clear both places.
        ruleaza { container.pushSetari.salveazaToken("token-telefon") }
        server.stare.push["token-telefon"] = 3
        profil()
        apasa("Delogare")
        asteaptaUi { deschise == listOf("login") }
        assertTrue(server.stare.push.isEmpty())
        assertNull(container.tokenManager.tokenCurent)
    }

    @Test
    fun ratesLoadAndSave() {
        intraCa(ANTRENOR)
        compose.setContent { TarifeScreen(onInapoi = {}) }
        vede("Ii accept eu")
        scrie("Antrenament privat", "175")
        apasa("Salveaza")
        // Trainer 2's session rate is stored as the text "175", not as a number.
        asteaptaUi { server.stare.tarife.first { it.instructor == 2 }.tarifSedinta == "175" }
    }

    @Test
    fun progressConfirmsASessionAttended() {
        intraCa(CURSANT)
        compose.setContent { ProgresScreen(onVeziPrezenta = {}) }
        vede("Progresul meu")
        apasa("Am fost")
        // "Am fost" confirms the past session, which adds user 3 to session 2's present list.
        asteaptaUi { 3 in server.stare.sesiune(2)!!.prezenti }
    }

    @Test
    fun theAdminMenuOpensItsPages() {
        intraCa(MANAGER)
        val pagini = mutableListOf<String>()
        // The second argument of onDeschide is ignored here; only the path is recorded.
        compose.setContent { AdministrareScreen(onInapoi = {}, onDeschide = { cale, _ -> pagini += cale }) }
        vede("Membri")
        apasa("Membri")
        assertEquals(listOf("admin/membri"), pagini)
    }

    @Test
    fun backLeavesAWebPageWhoseLoadFailedAfterBrowsing() {
        intraCa(MANAGER)
        var iesit = false
        // Holds the composition's root view. The WebView created inside it can then be found by
        // walking the view tree.
        lateinit var radacina: View
        compose.setContent {
            radacina = LocalView.current
            PaginaWebScreen("admin/membri", "Membri", onInapoi = { iesit = true })
        }
        asteaptaUi { webView(radacina) != null }
        val pagina = webView(radacina)!!
        // Two history entries give the page somewhere to go back to. The test checks that after a
        // failed load, back still leaves the screen instead of moving within that history.
        shadowOf(pagina).pushEntryToHistory("https://site.example/admin/membri/2")
        shadowOf(pagina).pushEntryToHistory("https://site.example/admin/membri/3")
        // The request is for the main frame and uses the last history URL, so it stands for a
        // failed top-level navigation.
        val cerere = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://site.example/admin/membri/3")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val eroare = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        // The client's error callback is called directly, since no real page load takes place in
        // the test.
        shadowOf(pagina).webViewClient.onReceivedError(pagina, cerere, eroare)
        vede("Pagina nu s-a putut incarca. Verifica conexiunea.")
        compose.onNodeWithContentDescription("Inapoi").performClick()
        assertTrue(iesit)
    }

    /**
     * Searches depth-first. A WebView is returned as it is; a ViewGroup is searched child by child
     * and yields the first WebView found. Any other view, or a group with no WebView inside, gives
     * null.
     */
    private fun webView(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }
}
