package app.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * A top-level delegate, so every Context shares one store definition and one corruption handler.
 * A corrupt file is replaced by empty preferences.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "TorlaRel",
    corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() }
)
