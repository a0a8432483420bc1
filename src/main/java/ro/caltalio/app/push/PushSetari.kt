package ro.caltalio.app.push

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * A top-level delegate keeps one DataStore per process for the "push" file, because DataStore
 * fails when two instances use the same file.
 */
private val Context.pushDataStore by preferencesDataStore(name = "push")

/** Preferința pentru notificările push, dacă am întrebat deja, și token-ul acceptat de server. */
class PushSetari(private val context: Context) {

    private val activKey = booleanPreferencesKey("activ")
    private val intrebatKey = booleanPreferencesKey("intrebat")
    private val tokenKey = stringPreferencesKey("token")

    /** Oprite până când utilizatorul le pornește. */
    val activFlow: Flow<Boolean> = context.pushDataStore.data.map { it[activKey] ?: false }

    suspend fun activ(): Boolean = activFlow.first()

    /** Orice răspuns la întrebare, și „Nu acum", o închide pentru totdeauna. */
    suspend fun seteazaActiv(activ: Boolean) {
        context.pushDataStore.edit {
            it[activKey] = activ
            it[intrebatKey] = true
        }
    }

    suspend fun intrebat(): Boolean = context.pushDataStore.data.first()[intrebatKey] ?: false

    suspend fun token(): String? = context.pushDataStore.data.first()[tokenKey]

    /** null șterge token-ul salvat. */
    suspend fun salveazaToken(token: String?) {
        context.pushDataStore.edit { if (token == null) it.remove(tokenKey) else it[tokenKey] = token }
    }
}
