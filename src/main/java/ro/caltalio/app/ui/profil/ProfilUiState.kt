package ro.caltalio.app.ui.profil

import ro.caltalio.app.data.remote.dto.GradProfilDto

/**
 * Starea ecranului de profil.
 */
data class ProfilUiState(
    val areCotizatie: Boolean = false,
    val poateAntrena: Boolean = false,
    val poateAdministra: Boolean = false,
    val seIncarca: Boolean = true,
    /** URL-ul pozei de profil, sau null dacă nu are. */
    val pozaUrl: String? = null,
    val pozaIncarcata: Boolean = false,
    val grade: List<GradProfilDto> = emptyList(),
    // ── Poză profil
    val seIncarcaPoza: Boolean = false,
    val eroarePoza: String? = null,
    // ── Date profil ──────────────────────────────────────────────────────────
    val numeComplet: String = "",
    val telefon: String = "",
    val email: String = "",
    val emailVerificat: Boolean = true,
    val zileRamaseVerificare: Int? = null,
    val seSalveazaProfil: Boolean = false,
    val eroareProfil: String? = null,
    val mesajProfilSalvat: Boolean = false,
    // ── Schimbare parolă ─────────────────────────────────────────────────────
    val parolaActuala: String = "",
    val parolaNoua: String = "",
    val parolaNouaConfirmare: String = "",
    val seSchimbaParola: Boolean = false,
    val eroareParola: String? = null,
    val mesajParolaSchimbata: Boolean = false,
    val eroareGenerala: String? = null,
)
