/*
 * Creates preference providers and lazily opens the preferences file named instabug from the app
 * context.
 */
package app.prefs

import android.content.SharedPreferences
import app.core6.AppDispatcher
import app.di2.ServiceLocator
import preferences.PreferencesProvider

object PreferenceUtils {
    /**
     * Computed once, on first access. If the context was null at that moment, the value stays null
     * for good.
     */
    private val sharedPreferences = lazy<SharedPreferences?> {
        val context = AppDispatcher.appContext
        if (context != null) ServiceLocator.getSharedPref(
            context,
            "instabug"
        ) else null
    }

    fun createPreference(value: Any?, key: String): PreferencesProvider {
        return PreferencesProvider(key, 1, value)
    }

    fun createPreferenceFromPair(keyValue: Pair<String, Any?>): PreferencesProvider {
        val key = keyValue.first
        val value = keyValue.second
        return createPreference(value, key)
    }

    fun getSharedPreferences(): SharedPreferences? {
        // While the lazy value is null, the file is opened afresh whenever a context is now
        // available.
        return sharedPreferences.value
            ?: AppDispatcher.appContext?.let { ServiceLocator.getSharedPref(it, "instabug") }
    }
}
