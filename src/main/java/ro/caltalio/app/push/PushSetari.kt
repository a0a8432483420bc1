package ro.caltalio.app.push

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * A top-level delegate keeps one DataStore per process for the "push" file, because DataStore
 * fails when two instances use the same file.
 */
private val Context.pushDataStore by preferencesDataStore(name = "push")
