package preferences

import android.content.SharedPreferences
import app.core6.AppDispatcher
import storage.getSharedPref

/**
 * Lazy keeps its first result, so a missing app context on first access makes this null for the
 * rest of the process; getPreferences then looks the preferences up again.
 */
private val preferencesLazy = lazy {
    AppDispatcher.getAppContext()?.getSharedPref("instabug_bug_reporting")
}

public fun getPreferences(): SharedPreferences? =
    preferencesLazy.value
        ?: AppDispatcher.getAppContext()?.getSharedPref("instabug_bug_reporting")

public fun toEntry(keyValue: Pair<String, Any?>): PreferencesProvider {
    val (key, value) = keyValue
    return PreferencesProvider(key, 0, value)
}
