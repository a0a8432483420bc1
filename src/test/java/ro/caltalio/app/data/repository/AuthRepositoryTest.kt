/*
 * Runs the auth repository end to end against the test server. Login stores a token in the token
 * manager, later calls such as the dashboard send it, and logout clears it both locally and on the
 * server. When a token is rejected, the result is reported through SesiuneIncheiata and the stored
 * token is cleared. That happens after the call returns, so those checks wait.
 */
package ro.caltalio.app.data.repository

import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ro.caltalio.app.CuServer
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.MESAJ_SESIUNE_EXPIRATA
import ro.caltalio.app.data.remote.SesiuneIncheiata

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest : CuServer() {

    @Test
    fun loginSavesTheTokenThatLaterCallsSendAndLogoutClearsIt() = ruleaza {
        intraCa(CURSANT)
        assertTrue(container.authRepository.esteAutentificat)
        // The dashboard answers only with a valid token, so reading one attendance proves the
        // saved token was sent.
        val acasa = container.dashboardRepository.dashboard().date()
        assertEquals(1, acasa.totalPrezente)

        container.authRepository.logout()
        // Logout must clear all three: the in-memory token, the server's token list and the
        // persisted token flow.
        assertNull(container.tokenManager.tokenCurent)
        assertTrue(server.stare.tokenuri.isEmpty())
        assertNull(container.tokenManager.tokenFlow.first())
    }

    @Test
    fun refusedLoginsKeepNoTokenAndCarryTheServersCode() = ruleaza {
        // A wrong password and an unverified e-mail both return the server's error code and leave
        // no session behind.
        val gresit = container.authRepository.login(CURSANT, "alta-parola") as ApiResult.Error
        assertEquals("invalid_credentials", gresit.code)
        val neverificat = container.authRepository.login(NEVERIFICAT, PAROLE.getValue(NEVERIFICAT)) as ApiResult.Error
        assertEquals("email_unverified", neverificat.code)
        assertFalse(container.authRepository.esteAutentificat)
        // Resending the verification works with the credentials alone, since no session exists at
        // this point.
        val retrimis = container.authRepository.retrimiteVerificare(NEVERIFICAT, PAROLE.getValue(NEVERIFICAT)).date()
        assertEquals("radu@club.example", retrimis.email)
    }

    @Test
    fun aRejectedTokenEndsTheSessionOnThePhone() = ruleaza {
        intraCa(CURSANT)
        // Emptying the server's tokens invalidates the saved token without the phone being told.
        server.stare.tokenuri.clear()
        val r = container.dashboardRepository.dashboard() as ApiResult.Error
        assertEquals("invalid_token", r.code)
        asteapta { SesiuneIncheiata.motiv.value != null }
        assertEquals(MESAJ_SESIUNE_EXPIRATA, SesiuneIncheiata.motiv.value)
        asteapta { container.tokenManager.tokenCurent == null }
    }
}
