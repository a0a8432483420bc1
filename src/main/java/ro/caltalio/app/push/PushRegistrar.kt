package ro.caltalio.app.push

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import ro.caltalio.app.data.local.TokenManager
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.PushRequest

/**
 * Înregistrează token-ul Firebase la backend și îl scoate din listă la
 * deconectare.
 *
 * Regulile pe care le păstrează:
 *  - Nu înregistrează decât dacă utilizatorul e autentificat ȘI există
 *    permisiunea sistemului.
 *  - Token-ul Firebase nu pleacă niciodată fără sesiune de portal.
 */
class PushRegistrar(
    private val context: Context,
    private val setari: PushSetari,
    private val api: ApiService,
    private val tokenManager: TokenManager,
) {
    /** Există vreo aplicație Firebase inițializată? */
    fun disponibil(): Boolean = FirebaseApp.getApps(context).isNotEmpty()

    /** Sistemul primește notificări din aplicație? */
    fun permisiuneAcordata(): Boolean {
        // Below API 33 there is no POST_NOTIFICATIONS runtime permission, so notifications count
        // as allowed.
        if (Build.VERSION.SDK_INT < 33) return true
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS,
        ) == PackageManager.PERMISSION_GRANTED
    }

    /** E momentul să ducem token-ul spre server? (Firebase + sesiune + permisiune). */
    private fun poateTrimite(): Boolean =
        disponibil() && tokenManager.tokenCurent != null && permisiuneAcordata()

    // ── Acțiuni ───────────────────────────────────────────────────────

    /** Aliniază serverul cu preferința și cu token-ul curent. */
    suspend fun sincronizeaza() {
        // The session and permission checks come before the preference, so the Firebase token is
        // never requested or sent without a portal session.
        if (!poateTrimite()) return
        if (!setari.activ()) return

        // If Firebase gives no token, nothing is sent and the saved token stays as it was.
        val aplicat = tokenFirebase() ?: return
        inregistreaza(aplicat)
    }

    /**
     * Apelat când Firebase rotește token-ul; noul token e trimis imediat
     * dacă preferința e activă.
     */
    suspend fun tokenNou(token: String) {
        // The rotated token arrives from Firebase, so only the session and permission checks are
        // needed before sending it.
        if (!poateTrimite()) return
        if (setari.activ()) inregistreaza(token)
    }

    /**
     * Scoate token-ul curent de pe server. Trebuie chemat înainte ca sesiunea
     * să dispară — după, cererea nu mai pleacă.
     */
    suspend fun scoate() {
        // The saved token is the one the server last accepted, so it is preferred over asking
        // Firebase again.
        val acum = setari.token() ?: if (disponibil()) tokenFirebase() else null
        if (acum != null && tokenManager.tokenCurent != null) {
            // Failures are swallowed so the local token is always cleared below.
            runCatching { apiCall { api.scoatePush(PushRequest(token = acum)) } }
        }
        // Curățăm și dacă serverul n-a putut.
        setari.salveazaToken(null)
    }

    // ── Intern ────────────────────────────────────────────────────────

    private suspend fun inregistreaza(token: String) {
        val result = apiCall { api.inregistreazaPush(PushRequest(token = token)) }
        // The token is kept only after the server accepts it, so scoate() removes exactly what the
        // server holds.
        if (result !is ApiResult.Success) return
        setari.salveazaToken(token)
    }

    /** Extrage token-ul Firebase al acestui dispozitiv (sau null dacă nu poate
     * fi obținut). */
    private suspend fun tokenFirebase(): String? {
        // Turns the Firebase Task callback into a suspend call.
        return suspendCancellableCoroutine { continuare ->
            runCatching {
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    continuare.resume(if (task.isSuccessful) task.result else null)
                }
            }.onFailure {
                // If getInstance() throws, for example because Firebase is not initialized, the
                // coroutine resumes with null instead of waiting forever.
                continuare.resume(null)
            }
        }
    }
}
