package ro.caltalio.app.ui.register

import ro.caltalio.app.data.remote.dto.ClubDto

/** Stare UI pentru ecranul de înregistrare. */
data class RegisterUiState(
    val numeComplet: String = "",
    val telefon: String = "",
    val email: String = "",
    val parola: String = "",
    val parolaConfirmare: String = "",
    val seProceseaza: Boolean = false,
    val eroare: String? = null,
    val succes: Boolean = false,
    val confirmareEmail: String? = null,

    /** Retrimiterea emailului de confirmare. */
    val seRetrimite: Boolean = false,
    val infoRetrimitere: String? = null,

    /** Selectorul de club. */
    val cluburi: List<ClubDto> = emptyList(),
    val clubAles: Int? = null,
    /** Opțiunea „vreau un club nou" și numele clubului cerut. */
    val vreauClubNou: Boolean = false,
    val numeClubNou: String = ""
)
