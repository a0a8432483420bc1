package ro.caltalio.app.data.remote

import java.util.concurrent.atomic.AtomicReference
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Atașează jetonul curent la fiecare cerere și detectează încheierea sesiunii pe server: la 401/403
 * cu un motiv recunoscut, anunță motivul prin [laSesiuneIncheiata], o singură dată pentru fiecare jeton.
 */
class AuthInterceptor(
    private val tokenCurent: () -> String?,
    private val laSesiuneIncheiata: (String) -> Unit = {},
) : Interceptor {

    /** Ultimul jeton raportat drept încheiat, pentru a deduplica 401/403 concurente. */
    private val ultimulTokenIncheiat = AtomicReference<String?>(null)

    override fun intercept(chain: Interceptor.Chain): Response {
        // The token is read once so that the same value is both sent and compared after the
        // response.
        val token = tokenCurent()
        val req = chain.request()
        val raspuns = chain.proceed(
            if (token != null) req.newBuilder().addHeader("Authorization", "Bearer $token").build()
            else req
        )

        // Doar dacă jetonul trimis e încă cel curent (nu s-a schimbat între timp).
        if (
            token != null &&
            (raspuns.code == 401 || raspuns.code == 403) &&
            token == tokenCurent()
        ) {
            // Citim cel mult 16 KiB din corpul erorii, fără să-l consumăm.
            val motiv = motivSesiuneIncheiata(raspuns.code, raspuns.peekBody(LIMITA_CORP_EROARE).string())
            // getAndSet stores this token and returns the previous one, so concurrent 401/403
            // responses for one token report only once. A new token reports again.
            if (motiv != null && ultimulTokenIncheiat.getAndSet(token) != token) {
                laSesiuneIncheiata(motiv)
            }
        }
        // The response is always returned unchanged. peekBody leaves the body readable for the
        // caller.
        return raspuns
    }
}

/** Limita peste care nu mai citim corpul unui 401 ca să vedem dacă vine cu `invalid_token`. */
private const val LIMITA_CORP_EROARE = 16L * 1024
