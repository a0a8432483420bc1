package ro.caltalio.app.data.local

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

// DataStore delegate
private val Context.authDataStore by preferencesDataStore(name = "auth")

/**
 * Gestionează persistența token-ului în DataStore Preferences.
 */
class TokenManager(private val context: Context, applicationScope: CoroutineScope) {

    private val tokenKey = stringPreferencesKey("api_token")

    // Emits null when no token is stored, and re-emits after every edit, including removal.
    val tokenFlow: Flow<String?> = context.authDataStore.data.map { it[tokenKey] }

    // Stays null until the first DataStore read completes, so an early synchronous read can miss a
    // stored token; saving or clearing sets it at once. @Volatile makes writes from the collecting coroutine visible to other threads.
    @Volatile var tokenCurent: String? = null
        private set

    init {
        // Păstrează ultima valoare a token-ului pentru acces sincron
        tokenFlow
            .onEach { tokenCurent = it }
            .launchIn(applicationScope)
    }

    suspend fun salveazaToken(token: String) {
        context.authDataStore.edit { it[tokenKey] = token }
        tokenCurent = token
    }

    suspend fun stergeToken() {
        context.authDataStore.edit { it.remove(tokenKey) }
        tokenCurent = null
    }
}
