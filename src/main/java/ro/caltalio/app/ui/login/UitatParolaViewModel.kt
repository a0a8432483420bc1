/*
 * Checks a trimmed email, asks sursa to send a password-reset link, and records in the state
 * either where the link went or why it failed. State changes go through _uiState.update and are
 * exposed read-only as uiState. seTrimite marks a request in flight, and trimisPe holds the
 * address the link went to until trimiteDinNou clears it.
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
import ro.caltalio.app.data.repository.SursaResetareParola

/**
 * ViewModel pentru "Ai uitat parola?". Trimite link-ul de resetare pe
 * emailul introdus si comuta UI-ul in starea "link trimis pe <email>".
 */
class UitatParolaViewModel(
    private val sursa: SursaResetareParola,
) : ViewModel() {

    private val _uiState = MutableStateFlow(UitatParolaUiState())
    val uiState: StateFlow<UitatParolaUiState> = _uiState.asStateFlow()

    fun onEmailChange(valoare: String) {
        _uiState.update { it.copy(email = valoare, eroare = null) }
    }

    fun trimite() {
        val stare = _uiState.value
        // While a request is running, further calls return at once, so repeated taps send only one
        // link.
        if (stare.seTrimite) return
        val emailCurat = stare.email.trim()
        if (!EMAIL_VALID.matches(emailCurat)) {
            _uiState.update { it.copy(eroare = "Scrie adresa de email a contului.") }
            return
        }

        // seTrimite is set before launching, so a second call made before the coroutine starts
        // already sees it and stops at the guard above.
        _uiState.update { it.copy(seTrimite = true, eroare = null) }
        viewModelScope.launch {
            when (val rez = sursa.trimiteLinkResetare(emailCurat)) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(seTrimite = false, trimisPe = emailCurat)
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(seTrimite = false, eroare = rez.message)
                }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(seTrimite = false, eroare = "Nu s-a putut contacta serverul. Verifica conexiunea.")
                }
            }
        }
    }

    /** Reset partial: sterge confirmarea trimiterii si eroarea. */
    fun trimiteDinNou() {
        _uiState.update { it.copy(trimisPe = null, eroare = null) }
    }
}
