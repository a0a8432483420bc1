package ro.caltalio.app.ui.profil

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.repository.AuthRepository
import ro.caltalio.app.data.repository.ProfilRepository

/** Lungimea minimă a parolei noi. */
private const val PAROLA_MIN_LEN = 8

/**
 * Holds the profile screen state: profile fields, password change, photo upload/delete and logout.
 * Each action reports through its own progress flag and error.
 */
class ProfilViewModel(
    private val profilRepository: ProfilRepository,
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(ProfilUiState())
    val uiState: StateFlow<ProfilUiState> = _uiState.asStateFlow()

    init {
        // The profile is loaded once per ViewModel instance. On failure the fields keep their
        // defaults and nothing retries.
        viewModelScope.launch {
            when (val result = profilRepository.profil()) {
                is ApiResult.Success -> {
                    _uiState.update {
                        it.copy(
                            areCotizatie = result.data.areCotizatie,
                            poateAntrena = result.data.poateAntrena,
                            poateAdministra = result.data.utilizator.poateAdministra,
                            isLoading = false,
                            numeComplet = result.data.utilizator.numeComplet,
                            telefon = result.data.utilizator.telefon,
                            email = result.data.utilizator.email.orEmpty(),
                            emailVerificat = result.data.utilizator.emailVerificat,
                            zileRamaseVerificare = result.data.utilizator.zileRamaseVerificare,
                            pozaUrl = result.data.utilizator.pozaUrl,
                            areAvatar = result.data.utilizator.pozaIncarcata,
                            grade = result.data.utilizator.grade
                        )
                    }
                }
                is ApiResult.Error -> _uiState.update { it.copy(isLoading = false, error = result.message) }
                is ApiResult.NetworkError -> _uiState.update { it.copy(isLoading = false, error = "Nu s-a putut contacta serverul.") }
            }
        }
    }

    // Editing a profile field clears the previous profile error
    fun onNumeCompletChange(v: String) = _uiState.update { it.copy(numeComplet = v, profilError = null) }
    fun onTelefonChange(v: String) = _uiState.update { it.copy(telefon = v, profilError = null) }
    fun onEmailChange(v: String) = _uiState.update { it.copy(email = v, profilError = null) }

    // Editing a password field clears the previous password error
    fun onParolaActualaChange(v: String) = _uiState.update { it.copy(parolaActuala = v, parolaError = null) }
    fun onParolaNouaChange(v: String) = _uiState.update { it.copy(parolaNoua = v, parolaError = null) }
    fun onParolaNouaConfirmareChange(v: String) = _uiState.update { it.copy(parolaNouaConfirmare = v, parolaError = null) }

    fun salveazaProfil() {
        // Snapshot taken before launching, so the request sends the values at tap time, and edits
        // typed while saving are not sent.
        val s = _uiState.value
        // The blank check runs on untrimmed text, but only whitespace is rejected. Name and email
        // are trimmed before sending, while the phone number goes out as typed.
        if (s.numeComplet.isBlank() || s.telefon.isBlank() || s.email.isBlank()) {
            _uiState.update { it.copy(profilError = "Numele, telefonul si emailul sunt obligatorii.") }
            return
        }
        viewModelScope.launch {
            // Reset to false first, so that a second successful save turns the flag from false
            // back to true and the change is emitted again.
            _uiState.update { it.copy(isSaving = true, profilError = null, salvatSucces = false) }
            when (
                val result = profilRepository.actualizeaza(
                    numeComplet = s.numeComplet.trim(),
                    telefon = s.telefon,
                    email = s.email.trim()
                )
            ) {
                is ApiResult.Success -> _uiState.update {
                    // Fields are replaced with the server's values, so edits typed while the
                    // request was in flight are overwritten.
                    it.copy(
                        isSaving = false,
                        numeComplet = result.data.utilizator.numeComplet,
                        telefon = result.data.utilizator.telefon,
                        email = result.data.utilizator.email.orEmpty(),
                        emailVerificat = result.data.utilizator.emailVerificat,
                        zileRamaseVerificare = result.data.utilizator.zileRamaseVerificare,
                        salvatSucces = true
                    )
                }
                is ApiResult.Error -> _uiState.update { it.copy(isSaving = false, profilError = result.message) }
                is ApiResult.NetworkError -> _uiState.update { it.copy(isSaving = false, profilError = "Nu s-a putut contacta serverul.") }
            }
        }
    }

    fun schimbaParola() {
        val s = _uiState.value
        // Checks run in order: blank, then length, then match. Only the first failing rule is
        // reported.
        if (s.parolaActuala.isBlank() || s.parolaNoua.isBlank()) {
            _uiState.update { it.copy(parolaError = "Completeaza ambele campuri.") }
            return
        }
        // Length is counted on the untrimmed text in UTF-16 chars. A password that is all spaces
        // is already rejected above.
        if (s.parolaNoua.length < 8) {
            _uiState.update { it.copy(parolaError = "Parola noua trebuie sa aiba cel putin 8 caractere.") }
            return
        }
        if (s.parolaNoua != s.parolaNouaConfirmare) {
            _uiState.update { it.copy(parolaError = "Parolele nu coincid.") }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isChangingParola = true, parolaError = null, parolaSchimbata = false) }
            when (val result = profilRepository.schimbaParola(s.parolaActuala, s.parolaNoua)) {
                is ApiResult.Success -> _uiState.update {
                    // Password fields are cleared only on success. On failure they are kept so the
                    // user can retry.
                    it.copy(
                        isChangingParola = false,
                        parolaActuala = "",
                        parolaNoua = "",
                        parolaNouaConfirmare = "",
                        parolaSchimbata = true
                    )
                }
                is ApiResult.Error -> _uiState.update { it.copy(isChangingParola = false, parolaError = result.message) }
                is ApiResult.NetworkError -> _uiState.update { it.copy(isChangingParola = false, parolaError = "Nu s-a putut contacta serverul.") }
            }
        }
    }

    fun incarcaPoza(octeti: ByteArray, tipMime: String?) {
        viewModelScope.launch {
            // Upload and delete share one progress flag and one error slot.
            _uiState.update { it.copy(isUploadingPhoto = true, pozaError = null) }
            when (val result = profilRepository.incarcaPoza(octeti, tipMime)) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(
                        isUploadingPhoto = false,
                        pozaUrl = result.data.utilizator.pozaUrl,
                        areAvatar = result.data.utilizator.pozaIncarcata
                    )
                }
                is ApiResult.Error -> _uiState.update { it.copy(isUploadingPhoto = false, pozaError = result.message) }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(isUploadingPhoto = false, pozaError = "Nu s-a putut contacta serverul. Verifica conexiunea.")
                }
            }
        }
    }

    /**
     * Reports a local read failure without starting a request or touching the progress flag.
     */
    fun eroareLaCitireaPozei() {
        _uiState.update { it.copy(pozaError = "Poza aleasa nu a putut fi citita.") }
    }

    fun stergePoza() {
        viewModelScope.launch {
            _uiState.update { it.copy(isUploadingPhoto = true, pozaError = null) }
            when (val result = profilRepository.stergePoza()) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(
                        isUploadingPhoto = false,
                        pozaUrl = result.data.utilizator.pozaUrl,
                        areAvatar = result.data.utilizator.pozaIncarcata
                    )
                }
                is ApiResult.Error -> _uiState.update { it.copy(isUploadingPhoto = false, pozaError = result.message) }
                is ApiResult.NetworkError -> _uiState.update {
                    it.copy(isUploadingPhoto = false, pozaError = "Nu s-a putut contacta serverul. Verifica conexiunea.")
                }
            }
        }
    }

    fun delogheaza(onFinalizat: () -> Unit) {
        viewModelScope.launch {
            // The callback runs only after logout returns. If the ViewModel is cleared first, the
            // coroutine is cancelled and the callback never runs.
            authRepository.logout()
            onFinalizat()
        }
    }
}
