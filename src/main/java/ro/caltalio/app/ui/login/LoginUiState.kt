package ro.caltalio.app.ui.login

/**
 * Defaults describe an empty, idle form with no error or message.
 */
data class LoginUiState(
    val telefon: String = "",
    val parola: String = "",
    val seProceseaza: Boolean = false,
    val eroare: String? = null,
    val succes: Boolean = false,
    val confirmareEmail: String? = null,
    val seRetrimite: Boolean = false,
    val infoRetrimitere: String? = null
)
