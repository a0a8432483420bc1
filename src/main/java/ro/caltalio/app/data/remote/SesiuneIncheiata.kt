package ro.caltalio.app.data.remote

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ro.caltalio.app.data.remote.dto.ApiErrorBody
import ro.caltalio.app.data.remote.dto.ApiErrorEnvelope

/**
 * Semnal global „sesiunea s-a încheiat pe server". [motiv] ține textul de afișat până când
 * e [consuma]t.
 */
object SesiuneIncheiata {

    /**
     * StateFlow drops a value equal to the current one, so announcing the same reason again before
     * consuma notifies nobody.
     */
    private val _motiv = MutableStateFlow<String?>(null)

    /** Motivul încheierii sesiunii, sau null dacă nu e nimic de anunțat. */
    val motiv: StateFlow<String?> = _motiv.asStateFlow()

    fun anunta(motiv: String) {
        _motiv.value = motiv
    }

    /**
     * Clearing to null stops collectors that arrive later from seeing the same reason again.
     */
    fun consuma() {
        _motiv.value = null
    }
}

const val MESAJ_SESIUNE_EXPIRATA =
    "Ai iesit din cont pe acest telefon: parola a fost schimbata sau n-ai mai folosit aplicatia de mult. Autentifica-te din nou."

/** Motivul de afișat dacă un 401/403 înseamnă încheierea sesiunii, altfel null. */
fun motivSesiuneIncheiata(status: Int, corp: String?): String? {
    if (status != 401 && status != 403) return null

    // A 401/403 with no body never counts as a session end.
    if (corp == null) return null

    // An unparsable body also gives null, so only a recognised error code ends the session.
    val eroare: ApiErrorBody = runCatching {
        networkJson.decodeFromString(ApiErrorEnvelope.serializer(), corp).error
    }.getOrNull() ?: return null

    // Any other code, for example a 403 for a forbidden action, leaves the session open.
    return when (eroare.code) {
        // Jeton respins: mesajul standard de reautentificare.
        "invalid_token" -> MESAJ_SESIUNE_EXPIRATA
        // Contul are o problemă: afișăm mesajul serverului.
        "email_unverified" -> eroare.message
        "account_disabled" -> eroare.message
        else -> null
    }
}
