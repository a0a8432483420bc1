@file:JvmName("PrezentaAutomataSetariKt")

package ro.caltalio.app.prezenta

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The top-level delegate keeps one DataStore per process for this file name.
 */
internal val Context.prezentaDataStore: DataStore<Preferences> by preferencesDataStore(name = "prezenta_automata")
