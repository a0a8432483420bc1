package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

// --- Autentificare ----------------------------------------------------------

/**
 * Răspuns de autentificare: token-ul, utilizatorul și, opțional, clubul.
 */
@Serializable
data class AuthResponse(
    val token: String,
    val utilizator: UtilizatorDto,
    val club: ClubDto? = null,
)
