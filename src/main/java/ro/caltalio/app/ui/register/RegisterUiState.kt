package ro.caltalio.app.ui.register

import ro.caltalio.app.data.remote.dto.ClubDto

/** Stare UI pentru ecranul de înregistrare. */
data class RegisterUiState(
    val numeComplet: String = "",
    val telefon: String = "",
    val email: String = "",
    val parola: String = "",
    val parolaConfirmare: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
    val registered: Boolean = false,
    val emailUnverifiedMessage: String? = null,

    /** Retrimiterea emailului de confirmare. */
    val resending: Boolean = false,
    val resendMessage: String? = null,

    /** Selectorul de club. */
    val cluburi: List<ClubDto> = emptyList(),
    val clubAles: Int? = null,
    /** Opțiunea „vreau un club nou" și numele clubului cerut. */
    val vreauClubNou: Boolean = false,
    val numeClubNou: String = ""
)

/** Slug-ul clubului implicit. */
const val SLUG_CLUB_IMPLICIT = "academia-exemplu"
