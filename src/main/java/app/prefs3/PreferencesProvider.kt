/*
 * Builds settings and repository objects on demand; every method is synchronized on this object,
 * and createRepository calls createSettingsStore, which re-enters the same monitor.
 */
package app.prefs3

import android.content.SharedPreferences
import app.bridge2.ProxyHandler
import app.core2.ServiceHelper
import app.core4.CrashRuntime
import app.credentials.CredentialManager
import app.database.DatabaseHelper
import app.dispatch4.ActionDispatcher
import app.feedback.BugStore
import app.feedback.TimeTriggeredSurveysTask
import app.prefs.PreferenceUtils

object PreferencesProvider {

    @Synchronized
    fun createRepository(): ServiceHelper {
        // synchronized(this) takes the monitor that @Synchronized already holds, so it re-enters
        // without blocking; the block yields the ProxyHandler wrapping the database helper.
        val remote = synchronized(this) {
            BugStore(16)
            val databaseHelper = DatabaseHelper.getInstance()
            ProxyHandler().apply {
                delegate = databaseHelper
            }
        }
        val settingsStore: CredentialManager = createSettingsStore()
        val featureFlagsCache = ActionDispatcher(settingsStore, 24)
        return ServiceHelper(20, remote, featureFlagsCache)
    }

    @Synchronized
    fun createBuilder(): TimeTriggeredSurveysTask {
        return TimeTriggeredSurveysTask(11)
    }

    @Synchronized
    fun createSettingsStore(): CredentialManager {
        val crashRuntime = CrashRuntime.getInstance()
        // On each call, the shared preferences and the crash runtime are passed to a new
        // CredentialManager.
        val preferences: SharedPreferences = synchronized(this) {
            PreferenceUtils.getSharedPreferences()
        }
        return CredentialManager(crashRuntime, preferences)
    }
}
