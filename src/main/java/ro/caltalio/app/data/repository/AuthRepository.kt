package ro.caltalio.app.data.repository

import ro.caltalio.app.data.local.TokenManager
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.AuthResponse
import ro.caltalio.app.data.remote.dto.ClubNouRequest
import ro.caltalio.app.data.remote.dto.EmptyResponse
import ro.caltalio.app.data.remote.dto.InregistrareRequest
import ro.caltalio.app.data.remote.dto.LoginRequest
import ro.caltalio.app.data.remote.dto.RetrimiteVerificareResponse
import ro.caltalio.app.data.remote.dto.UitatParolaRequest

/**
 * Toate operațiunile de autentificare. Callback-urile sunt hook-uri opționale
 * apelate la autentificare și la delogare; eșecurile lor sunt ignorate.
 */
class AuthRepository(
    private val api: ApiService,
    private val tokenManager: TokenManager,
    /**
     * Se apelează după ștergerea token-ului la delogare. Eșec silent.
     */
    private val laDelogare: suspend () -> Unit = {},
    /**
     * Se apelează după ce token-ul a fost salvat dintr-un login/înregistrare
     * reușit. Eșec silent.
     */
    private val dupaAutentificare: suspend () -> Unit = {},
    /**
     * Se apelează ÎNAINTE de api.logout() + ștergerea token-ului. Eșec silent.
     */
    private val inainteDeDelogare: suspend () -> Unit = {},
) : SursaResetareParola {

    // This only checks for a local token. The server is never asked whether it is still valid.
    val esteAutentificat: Boolean get() = tokenManager.tokenCurent != null

    suspend fun login(telefon: String, parola: String): ApiResult<AuthResponse> {
        // Non-success results are returned unchanged and leave any stored token untouched.
        val rezultat = apiCall { api.login(LoginRequest(telefon, parola)) }
        if (rezultat is ApiResult.Success) {
            tokenManager.salveazaToken(rezultat.data.token)
            // The token is already saved when this hook runs. A hook failure is swallowed, so
            // callers still get the Success result.
            runCatching { dupaAutentificare() }
        }
        return rezultat
    }

    // Retrimite codul de verificare a telefonului pe baza telefonului și a
    // parolei. NU se salvează niciun token aici.
    suspend fun retrimiteVerificare(
        telefon: String,
        parola: String,
    ): ApiResult<RetrimiteVerificareResponse> =
        apiCall { api.retrimiteVerificare(LoginRequest(telefon, parola)) }

    override suspend fun trimiteLinkResetare(email: String): ApiResult<EmptyResponse> =
        apiCall { api.uitatParola(UitatParolaRequest(email)) }

    suspend fun inregistreaza(
        numeComplet: String,
        telefon: String,
        parola: String,
        email: String,
        clubId: Int? = null,
        clubNou: ClubNouRequest? = null,
    ): ApiResult<AuthResponse> {
        // clubId and clubNou are forwarded as given, including when both are null.
        val rezultat = apiCall {
            api.inregistreaza(
                InregistrareRequest(numeComplet, telefon, parola, email, clubId, clubNou)
            )
        }
        if (rezultat is ApiResult.Success) {
            // As in login, the token is saved before the hook, and a hook failure does not turn
            // the registration into an error.
            tokenManager.salveazaToken(rezultat.data.token)
            runCatching { dupaAutentificare() }
        }
        return rezultat
    }

    /**
     * Închide sesiunea local, de exemplu după ștergerea contului. Spre
     * deosebire de [logout], NU apelează api.logout() și nici
     * [inainteDeDelogare].
     */
    suspend fun incheieSesiuneaPeTelefon() {
        tokenManager.stergeToken()
        runCatching { laDelogare() }
    }

    suspend fun logout() {
        // Se apelează ÎNAINTE de ștergerea token-ului de mai jos; eșecul nu
        // blochează delogarea.
        runCatching { inainteDeDelogare() }
        // La eșec ștergem local oricum — delogarea nu trebuie blocată de rețea.
        runCatching { api.logout() }
        // The local token is cleared whether or not the server call failed, and laDelogare runs
        // only after that.
        tokenManager.stergeToken()
        runCatching { laDelogare() }
    }
}
