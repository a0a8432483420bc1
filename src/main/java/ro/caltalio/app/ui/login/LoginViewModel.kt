/*
 * Holds the login screen state in one StateFlow that the UI observes, and changes it only through
 * copy-based updates. Edits to the fields store the new text and clear any earlier error and
 * message. login checks the fields and then calls authRepository.login in viewModelScope, while
 * retrimiteVerificare sends the same phone and password to the repository to resend the
 * verification email. Each request runs in two steps: a busy flag goes on, and when the ApiResult
 * arrives one update clears it and sets the outcome field.
 */
package ro.caltalio.app.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.repository.AuthRepository

class LoginViewModel(
    private val authRepository: AuthRepository,
) : ViewModel() {

    /**
     * Only this class can write the state; outside code reads the read-only uiState view, so every
     * change goes through the methods below.
     */
    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    fun onTelefonChange(valoare: String) {
        // Clearing eroare and both messages here makes feedback from the previous attempt
        // disappear as soon as the user edits the phone.
        _uiState.update {
            it.copy(
                telefon = valoare,
                eroare = null,
                mesajEmailNeverificat = null,
                mesajRetrimitere = null,
            )
        }
    }

    fun onParolaChange(valoare: String) {
        _uiState.update {
            it.copy(
                parola = valoare,
                eroare = null,
                mesajEmailNeverificat = null,
                mesajRetrimitere = null,
            )
        }
    }

    fun login() {
        // The state is read once, so the request uses the phone and password as they were at this
        // call, even if the user edits them while it runs.
        val stare = _uiState.value
        // isBlank also rejects input made only of whitespace; in that case nothing is sent and
        // seIncarca stays unchanged.
        if (stare.telefon.isBlank() || stare.parola.isBlank()) {
            _uiState.update { it.copy(eroare = "Completeaza telefonul si parola.") }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(seIncarca = true, eroare = null) }
            when (val rezultat = authRepository.login(stare.telefon, stare.parola)) {
                is ApiResult.Success ->
                    _uiState.update { it.copy(seIncarca = false, succes = true) }

                is ApiResult.Error -> {
                    // Caz special: emailul contului nu e verificat; mesajul
                    // merge in campul separat, nu in eroare.
                    if (rezultat.code == "email_unverified") {
                        _uiState.update {
                            it.copy(
                                seIncarca = false,
                                mesajEmailNeverificat = rezultat.message,
                            )
                        }
                    } else {
                        _uiState.update {
                            it.copy(seIncarca = false, eroare = rezultat.message)
                        }
                    }
                }

                is ApiResult.NetworkError ->
                    _uiState.update {
                        it.copy(
                            seIncarca = false,
                            eroare = "Nu s-a putut contacta serverul. Verifica conexiunea.",
                        )
                    }
            }
        }
    }

    /**
     * Retrimite emailul de verificare folosind telefonul si parola din
     * starea curenta.
     */
    fun retrimiteVerificare() {
        val stare = _uiState.value
        viewModelScope.launch {
            _uiState.update { it.copy(seRetrimite = true, mesajRetrimitere = null) }
            when (val rez = authRepository.retrimiteVerificare(stare.telefon, stare.parola)) {
                is ApiResult.Success -> {
                    val email = rez.data.email
                    // With a non-null email the text reads "Ti-am retrimis emailul pe ", then the
                    // address and a period; with null it ends right after "emailul".
                    val sufix = if (email != null) " pe $email" else ""
                    _uiState.update {
                        it.copy(
                            seRetrimite = false,
                            mesajRetrimitere = "Ti-am retrimis emailul$sufix.",
                        )
                    }
                }

                is ApiResult.Error -> _uiState.update {
                    it.copy(seRetrimite = false, mesajRetrimitere = rez.message)
                }

                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(
                        seRetrimite = false,
                        mesajRetrimitere = "Nu s-a putut contacta serverul. Verifica conexiunea.",
                    )
                }
            }
        }
    }
}
