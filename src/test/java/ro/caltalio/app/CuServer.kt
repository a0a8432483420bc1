/*
 * Gives every app test one shared ServerClub and a clean starting point. The companion creates the
 * server lazily and sets club.api.url to its address. @BeforeClass forces that before any test
 * class's Application exists. Before each test, reseteazaServerul resets the server, calls
 * SesiuneIncheiata.consuma and deletes the saved token. intraCa signs in through the app's auth
 * repository. ruleaza and asteapta run or wait for work while idling Robolectric's main looper, so
 * callbacks posted there can finish.
 */
package ro.caltalio.app

import androidx.test.core.app.ApplicationProvider
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.junit.Before
import org.junit.BeforeClass
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.SesiuneIncheiata
import ro.caltalio.app.di.AppContainer
import ro.caltalio.stub.ServerClub

/**
 * Base of the tests that run the app's own FmaApplication and container against the backend
 * stand-in: one server per JVM, started before the first Application reads the base-URL property,
 * with its state reset before each test.
 */
abstract class CuServer {

    companion object {
        val server: ServerClub by lazy {
            // The property is set once, when the server is first created; every later read reuses
            // that server.
            ServerClub().also { System.setProperty("club.api.url", it.url) }
        }

        /** Before the first test of a class, so before Robolectric creates that test's Application. */
        @JvmStatic
        @BeforeClass
        fun pornesteServerul() {
            // Reading the lazy value is what starts the server.
            server
        }

        const val MANAGER = "0722000001"
        const val ANTRENOR = "0722000002"
        const val CURSANT = "0722000003"
        const val NEVERIFICAT = "0722000004"
        /**
         * Passwords per test phone number, read by intraCa and the login tests.
         */
        val PAROLE = mapOf(MANAGER to "manager-123", ANTRENOR to "antrenor-123", CURSANT to "cursant-123", NEVERIFICAT to "cursant-456")
    }

    val app: FmaApplication get() = ApplicationProvider.getApplicationContext()
    val container: AppContainer get() = app.container

    @Before
    fun reseteazaServerul() {
        server.reseteaza()
        SesiuneIncheiata.consuma()
        // DataStore keeps one instance per process, so a token saved by an earlier test would remain.
        runBlocking { container.tokenManager.stergeToken() }
    }

    /** Autentificarea prin repository-ul aplicației, ca la ecranul de login. */
    fun intraCa(telefon: String) = ruleaza {
        val r = container.authRepository.login(telefon, PAROLE.getValue(telefon))
        // Fails at once, with the result in the message, if login does not succeed.
        check(r is ApiResult.Success) { "login: $r" }
    }

    /**
     * Runs [bloc] off the main thread while the main looper keeps running, as the app's own calls do
     * (sign-out switches to Main for the WebView cookies).
     */
    fun <T> ruleaza(bloc: suspend CoroutineScope.() -> T): T {
        // Off the main thread there is no looper to pump, so a plain runBlocking is enough.
        if (Looper.myLooper() != Looper.getMainLooper()) return runBlocking(block = bloc)
        // On the main thread the block runs on IO while this loop idles the main looper every 5
        // ms, so work that switches to Main can finish; after 10 s the check fails.
        val lucru = CoroutineScope(Dispatchers.IO).async(block = bloc)
        val pana = System.currentTimeMillis() + 10_000
        while (!lucru.isCompleted) {
            check(System.currentTimeMillis() < pana) { "apelul n-a terminat" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // The job has completed, so await only returns its value or rethrows its exception.
        return runBlocking { lucru.await() }
    }

    /** Așteaptă (cel mult 10 s) o condiție îndeplinită pe alt fir. */
    fun asteapta(conditie: () -> Boolean) {
        val pana = System.currentTimeMillis() + 10_000
        while (!conditie()) {
            check(System.currentTimeMillis() < pana) { "conditia nu s-a indeplinit" }
            // Only the main thread idles the looper; on other threads the loop only sleeps between
            // checks.
            if (Looper.myLooper() == Looper.getMainLooper()) shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Returns the data of a Success and fails the test on any other result.
     */
    fun <T> ApiResult<T>.date(): T = (this as? ApiResult.Success)?.data ?: error("asteptam Success, nu $this")
}
