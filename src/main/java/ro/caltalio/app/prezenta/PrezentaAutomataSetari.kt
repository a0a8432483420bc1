/*
 * Stores two values in the "prezenta_automata" Preferences DataStore: the automatic-check on/off
 * flag and the ids of sessions already scheduled. Ids are saved as a string set and parsed back
 * into integers on read.
 */
package ro.caltalio.app.prezenta

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** Setările DataStore ale verificării automate a prezenței (preferință on/off + sesiunile deja programate). */
class PrezentaAutomataSetari(private val context: Context) {

    private val activaKey = booleanPreferencesKey("activa")
    private val programateKey = stringSetPreferencesKey("sesiuni_programate")

    /**
     * An absent flag reads as false, so the feature stays off until seteazaActiva(true) is called.
     */
    val activaFlow: Flow<Boolean> = context.prezentaDataStore.data.map { it[activaKey] ?: false }

    /**
     * Takes one snapshot of the flow rather than observing further changes.
     */
    suspend fun activa(): Boolean = activaFlow.first()

    suspend fun seteazaActiva(activa: Boolean) {
        context.prezentaDataStore.edit { it[activaKey] = activa }
    }

    /**
     * An absent key yields an empty set, and entries that don't parse as Int are silently skipped.
     */
    suspend fun sesiuniProgramate(): Set<Int> =
        context.prezentaDataStore.data.first()[programateKey].orEmpty().mapNotNull { it.toIntOrNull() }.toSet()

    suspend fun salveazaProgramate(ids: Set<Int>) {
        // This overwrites the whole stored set rather than merging into it, so saving an empty set
        // clears every scheduled id.
        context.prezentaDataStore.edit { it[programateKey] = ids.map { id -> id.toString() }.toSet() }
    }
}

/**
 * The delegate provides one DataStore per process for this file name, and every method above
 * shares it.
 */
internal val Context.prezentaDataStore: DataStore<Preferences> by preferencesDataStore(name = "prezenta_automata")
