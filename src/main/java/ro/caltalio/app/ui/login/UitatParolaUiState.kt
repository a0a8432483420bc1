package ro.caltalio.app.ui.login

/** Starea ecranului "Ai uitat parola?". */
data class UitatParolaUiState(
    val email: String = "",
    val seTrimite: Boolean = false,
    val eroare: String? = null,
    // Setat dupa trimiterea cu succes, cu emailul folosit.
    val trimisPe: String? = null,
)
