/*
 * Tests sign-in, registration and the forgotten-password flow against the stub server.
 * LoginScreen's onLogin increments intrat, so success is checked both by that counter and by
 * authRepository.esteAutentificat. CURSANT and NEVERIFICAT are typed as the phone, and PAROLE
 * gives their passwords. Registration tests fill the form step by step, checking each validation
 * message before fixing it, and end by reading the created user or club from server.stare.
 */
package ro.caltalio.app.ui.login

import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ro.caltalio.app.CuEcran
import ro.caltalio.app.ui.register.RegisterScreen

@RunWith(RobolectricTestRunner::class)
class AutentificareTest : CuEcran() {

    /**
     * Counts onLogin calls. It must stay 0 after a failed attempt and reach 1 after a good one.
     */
    private var intrat = 0

    private fun ecranLogin(motiv: String? = null) = compose.setContent {
        LoginScreen(onLogin = { intrat++ }, onRegister = {}, onUitatParola = {}, motivIesire = motiv)
    }

    @Test
    fun signInWithPhoneAndPasswordSavesTheToken() {
        ecranLogin()
        scrie("Telefon", CURSANT)
        scrie("Parola", PAROLE.getValue(CURSANT))
        apasa("Intra in cont")
        asteaptaUi { intrat == 1 }
        assertTrue(container.authRepository.esteAutentificat)
    }

    @Test
    fun blankFieldsAndAWrongPasswordShowTheirMessages() {
        // The motivIesire text is shown as given, before any input.
        ecranLogin(motiv = "Ai iesit din cont.")
        compose.onNodeWithText("Ai iesit din cont.").assertExists()
        // A phone of only spaces counts as empty and gives the fill-in message.
        scrie("Telefon", "   ")
        apasa("Intra in cont")
        compose.onNodeWithText("Completeaza telefonul si parola.").assertExists()
        scrie("Telefon", CURSANT)
        scrie("Parola", "gresita-1")
        apasa("Intra in cont")
        vede("Telefonul sau parola nu sunt corecte.")
        assertFalse(container.authRepository.esteAutentificat)
        assertEquals(0, intrat)
    }

    @Test
    fun anUnconfirmedEmailShowsTheCardAndResendsTheMail() {
        ecranLogin()
        // NEVERIFICAT's correct password leads to the confirm-email card instead of signing in.
        // Resending names the account's address.
        scrie("Telefon", NEVERIFICAT)
        scrie("Parola", PAROLE.getValue(NEVERIFICAT))
        apasa("Intra in cont")
        vede("Confirma adresa de email")
        apasa("Retrimite emailul de confirmare")
        vede("Ti-am retrimis emailul pe radu@club.example.")
    }

    @Test
    fun registerWithTheFormsChecksThenLandSignedIn() {
        var inregistrat = false
        compose.setContent { RegisterScreen(onInregistrareReusita = { inregistrat = true }, onInapoiLaLogin = {}) }
        vede("Dojo Centru")
        scrie("Nume complet", "Vlad Pop")
        scrie("Telefon", "0733000111")
        scrie("Email", "vlad@club.example")
        // A six-character password fails the 8-character minimum first, then the mismatched
        // confirmation fails. Registration succeeds only after both are fixed and Dojo Centru is
        // chosen.
        scrie("Parolă (min. 8 caractere)", "scurta")
        scrie("Confirmare parolă", "scurta")
        apasa("Creeaza cont")
        compose.onNodeWithText("Parola trebuie sa aiba cel putin 8 caractere.").assertExists()
        scrie("Parolă (min. 8 caractere)", "parola-lunga")
        apasa("Creeaza cont")
        compose.onNodeWithText("Parolele nu coincid.").assertExists()
        scrie("Confirmare parolă", "parola-lunga")
        apasa("Dojo Centru")
        apasa("Creeaza cont")
        asteaptaUi { inregistrat }
        assertTrue(container.authRepository.esteAutentificat)
        // The new user belongs to club 2, the club chosen as Dojo Centru.
        assertEquals(2, server.stare.utilizatori.first { it.telefon == "0733000111" }.club)
    }

    @Test
    fun registerAskingForANewClub() {
        var inregistrat = false
        compose.setContent { RegisterScreen(onInregistrareReusita = { inregistrat = true }, onInapoiLaLogin = {}) }
        vede("Vreau sa creez un club nou")
        scrie("Nume complet", "Dan Ene")
        scrie("Telefon", "0733000222")
        scrie("Email", "dan@club.example")
        scrie("Parolă (min. 8 caractere)", "parola-lunga")
        scrie("Confirmare parolă", "parola-lunga")
        // Choosing a new club makes its name required. The club is then created with status
        // in_asteptare.
        apasa("Vreau sa creez un club nou")
        apasa("Creeaza cont")
        compose.onNodeWithText("Scrie numele clubului pe care vrei sa il creezi.").assertExists()
        scrie("Numele clubului nou", "Kendo Nord")
        apasa("Creeaza cont")
        asteaptaUi { inregistrat }
        assertEquals("in_asteptare", server.stare.cluburi.first { it.nume == "Kendo Nord" }.status)
    }

    @Test
    fun forgottenPasswordChecksTheAddressThenSendsTheLink() {
        compose.setContent { UitatParolaScreen(onInapoi = {}) }
        // "nu-e-adresa" is rejected as an address, while the real address with surrounding spaces
        // is accepted.
        scrie("Email", "nu-e-adresa")
        apasa("Trimite linkul")
        compose.onNodeWithText("Scrie adresa de email a contului.").assertExists()
        scrie("Email", " ioana@club.example ")
        apasa("Trimite linkul")
        vede("Verifica-ti emailul")
        apasa("Nu l-am primit. Retrimite linkul")
        // After the resend tap, the address as typed, spaces included, is still on screen.
        compose.onNodeWithText(" ioana@club.example ").assertExists()
    }

}
