/*
 * Drives CotizatiiScreen against the stub server. A student sees dues per trainer and other
 * payments, with no cash box tab. A trainer opens the screen with casa = true to filter, search
 * and record a payment. Disappearing text is awaited through asteaptaUi, because a single check
 * could run before the list reloads.
 */
package ro.caltalio.app.ui.cotizatii

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performImeAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ro.caltalio.app.CuEcran

@RunWith(RobolectricTestRunner::class)
class CotizatiiScreenTest : CuEcran() {

    @Test
    fun myDuesPerTrainerAndNoCashBoxTabForAStudent() {
        intraCa(CURSANT)
        compose.setContent { CotizatiiScreen(onInapoi = {}) }
        vede("Andrei Ionescu", substring = true)
        vede("Alte plati")
        vede("Echipament", substring = true)
        asteaptaUi { !existaText("Casa antrenorului") }
    }

    @Test
    fun trainersCashBoxFiltersAndSearches() {
        intraCa(ANTRENOR)
        compose.setContent { CotizatiiScreen(onInapoi = {}, casa = true) }
        vede("Incasat luna asta")
        vede("Ioana Marin")
        vede("Radu Stan")
        // "La zi" must hide Radu Stan, and "Toti" brings him back, so in the stub data he is the
        // student not up to date.
        apasaButon("La zi")
        asteaptaUi { !existaText("Radu Stan") }
        apasaButon("Toti")
        vede("Radu Stan")
        scrie("Cauta cursant (nume sau telefon)", "Ioana")
        // The typed query is submitted through the field's IME action before the list is checked.
        compose.onNodeWithText("Cauta cursant (nume sau telefon)").performImeAction()
        asteaptaUi { !existaText("Radu Stan") && existaText("Ioana Marin") }
    }

    @Test
    fun recordingAPaymentChecksTheAmountAndReloadsTheCashBox() {
        intraCa(ANTRENOR)
        compose.setContent { CotizatiiScreen(onInapoi = {}, casa = true) }
        vede("Radu Stan")
        apasa("Incaseaza", 1)
        vede("Incaseaza de la Radu Stan")
        // An amount of 0 keeps Inregistreaza disabled and 150 enables it. The server then stores
        // the payment as "150.00".
        scrie("Suma (LEI)", "0")
        compose.onNodeWithText("Inregistreaza").assertIsNotEnabled()
        scrie("Suma (LEI)", "150")
        compose.onNodeWithText("Inregistreaza").assertIsEnabled()
        apasa("Inregistreaza")
        vede("Plata de la Radu Stan a fost inregistrata.")
        assertEquals("150.00", server.stare.plati.last().suma)
        assertFalse(existaText("Incaseaza de la Radu Stan"))
    }
}
