package ro.caltalio.app.ui.profil

import ro.caltalio.app.data.remote.dto.GradProfilDto

/**
 * Starea ecranului de profil.
 */
data class ProfilUiState(
    val areCotizatie: Boolean = false,
    val poateAntrena: Boolean = false,
    val poateAdministra: Boolean = false,
    val isLoading: Boolean = true,
    /** URL-ul pozei de profil, sau null dacă nu are. */
    val pozaUrl: String? = null,
    val areAvatar: Boolean = false,
    val grade: List<GradProfilDto> = emptyList(),
    // ── Poză profil
    val isUploadingPhoto: Boolean = false,
    val pozaError: String? = null,
    // ── Date profil ──────────────────────────────────────────────────────────
    val numeComplet: String = "",
    val telefon: String = "",
    val email: String = "",
    val emailVerificat: Boolean = true,
    val zileRamaseVerificare: Int? = null,
    val isSaving: Boolean = false,
    val profilError: String? = null,
    val salvatSucces: Boolean = false,
    // ── Schimbare parolă ─────────────────────────────────────────────────────
    val parolaActuala: String = "",
    val parolaNoua: String = "",
    val parolaNouaConfirmare: String = "",
    val isChangingParola: Boolean = false,
    val parolaError: String? = null,
    val parolaSchimbata: Boolean = false,
    val error: String? = null,
)
