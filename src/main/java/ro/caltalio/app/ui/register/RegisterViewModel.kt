/*
 * Backs the registration screen: it keeps all form input in one immutable state snapshot that the
 * UI observes through uiState. On creation it loads the public clubs and preselects one. Each
 * field handler replaces one field and clears any shown error. inregistreaza validates a snapshot
 * locally before calling the auth repository, then maps the success, error and network-failure
 * results into state flags. retrimiteVerificare reuses the phone number and password already typed
 * to ask for another verification email.
 */
package ro.caltalio.app.ui.register

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.dto.ClubNouRequest
import ro.caltalio.app.data.repository.AuthRepository
import ro.caltalio.app.data.repository.CluburiRepository

private const val PAROLA_MIN_LEN = 8

class RegisterViewModel(
    private val authRepository: AuthRepository,
    private val cluburiRepository: CluburiRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(RegisterUiState())
    val uiState: StateFlow<RegisterUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Prefers the club whose slug is "club-exemplu", otherwise the first listed; an empty
            // list leaves clubAles null, and a failed load leaves the list empty with no error
            // shown.
            when (val res = cluburiRepository.publice()) {
                is ApiResult.Success -> _uiState.update { s ->
                    val preselectat = res.data.cluburi.firstOrNull { it.slug == "club-exemplu" }
                        ?: res.data.cluburi.firstOrNull()
                    s.copy(cluburi = res.data.cluburi, clubAles = preselectat?.id)
                }
                else -> Unit
            }
        }
    }

    /**
     * Picking an existing club switches off new-club mode; onVreauClubNou leaves clubAles as it
     * was.
     */
    fun onClubAles(id: Int) = _uiState.update { it.copy(clubAles = id, vreauClubNou = false, error = null) }
    fun onVreauClubNou() = _uiState.update { it.copy(vreauClubNou = true, error = null) }
    fun onNumeClubNouChange(v: String) = _uiState.update { it.copy(numeClubNou = v, error = null) }
    fun onNumeCompletChange(v: String) = _uiState.update { it.copy(numeComplet = v, error = null) }
    fun onTelefonChange(v: String) = _uiState.update { it.copy(telefon = v, error = null) }
    fun onEmailChange(v: String) = _uiState.update { it.copy(email = v, error = null) }
    fun onParolaChange(v: String) = _uiState.update { it.copy(parola = v, error = null) }
    fun onParolaConfirmareChange(v: String) = _uiState.update { it.copy(parolaConfirmare = v, error = null) }

    /** Validari client-side ieftine, apoi trimite inregistrarea. */
    fun inregistreaza() {
        // The request below sends this snapshot, so edits made while it is in flight are not
        // included.
        val s = _uiState.value
        // Checks run in order and stop at the first failure, so only one message shows;
        // whitespace-only fields count as empty.
        if (s.numeComplet.isBlank() || s.telefon.isBlank() || s.email.isBlank() || s.parola.isBlank()) {
            _uiState.update { it.copy(error = "Numele, telefonul, emailul si parola sunt obligatorii.") }
            return
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(s.email.trim()).matches()) {
            _uiState.update { it.copy(error = "Adresa de email nu este valida.") }
            return
        }
        // Length is measured on the untrimmed password, so 7 characters fail, 8 pass, and spaces
        // count.
        if (s.parola.length < PAROLA_MIN_LEN) {
            _uiState.update { it.copy(error = "Parola trebuie sa aiba cel putin $PAROLA_MIN_LEN caractere.") }
            return
        }
        if (s.parola != s.parolaConfirmare) {
            _uiState.update { it.copy(error = "Parolele nu coincid.") }
            return
        }
        // A club name is required only when the user chose to create one.
        if (s.vreauClubNou && s.numeClubNou.isBlank()) {
            _uiState.update { it.copy(error = "Scrie numele clubului pe care vrei sa il creezi.") }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            val result = authRepository.inregistreaza(
                numeComplet = s.numeComplet.trim(),
                telefon = s.telefon,
                parola = s.parola,
                email = s.email.trim(),
                clubId = if (s.vreauClubNou) null else s.clubAles,
                clubNou = if (s.vreauClubNou) ClubNouRequest(s.numeClubNou.trim()) else null,
            )
            when (result) {
                is ApiResult.Success -> _uiState.update { it.copy(isLoading = false, registered = true) }
                is ApiResult.Error -> _uiState.update {
                    // The "email_unverified" code goes to its own field instead of error, keeping
                    // it apart from ordinary failures for the resend flow.
                    if (result.code == "email_unverified") {
                        it.copy(isLoading = false, emailUnverifiedMessage = result.message)
                    } else {
                        it.copy(isLoading = false, error = result.message)
                    }
                }
                is ApiResult.NetworkError ->
                    _uiState.update { it.copy(isLoading = false, error = "Nu s-a putut contacta serverul. Verifica conexiunea.") }
            }
        }
    }

    /** Retrimite emailul de verificare pentru contul neverificat (autentificare dupa telefon + parola). */
    fun retrimiteVerificare() {
        val s = _uiState.value
        viewModelScope.launch {
            _uiState.update { it.copy(resending = true, resendMessage = null) }
            val msg = when (val res = authRepository.retrimiteVerificare(s.telefon, s.parola)) {
                is ApiResult.Success -> "Ti-am retrimis emailul" +
                    (res.data.email?.let { " pe $it" }.orEmpty()) + "."
                is ApiResult.Error -> res.message
                is ApiResult.NetworkError -> "Nu s-a putut contacta serverul. Verifica conexiunea."
            }
            // Every branch yields a message, so resending is cleared whatever the outcome.
            _uiState.update { it.copy(resending = false, resendMessage = msg) }
        }
    }
}
