/*
 * Holds text fields, boolean flags and optional messages as one immutable value, defaulting to
 * empty, false and null.
 */
package ro.caltalio.app.ui.login

/**
 * Being a data class, updated states come from copy with only the changed fields named.
 */
data class LoginUiState(
    val telefon: String = "",
    val parola: String = "",
    val seIncarca: Boolean = false,
    val eroare: String? = null,
    val succes: Boolean = false,
    val mesajEmailNeverificat: String? = null,
    val seRetrimite: Boolean = false,
    val mesajRetrimitere: String? = null
)
