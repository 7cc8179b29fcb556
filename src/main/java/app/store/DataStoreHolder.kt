package app.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.coroutine2.RetentionLimit
import app.session4.SessionActionHandler
import app.support2.TaskRunner

/**
 * A top-level delegate, so every Context shares one store definition and one corruption handler.
 */
val Context.dataStore: DataStore<Preferences> by TaskRunner.createScope(
    name = "TorlaRel",
    corruptionHandler = SessionActionHandler(
        RetentionLimit(25),
        23
    )
)
