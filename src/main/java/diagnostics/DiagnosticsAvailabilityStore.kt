/*
 * Holds the diagnostics availability flag, persisted in crash preferences under its config key.
 */
package diagnostics

import app.config3.ConfigKeys
import app.crash3.CrashPrefs

internal class DiagnosticsAvailabilityStore : DiagnosticsStore {

    var isDiagnosticsAvailable: Boolean by CrashPrefs.toEntry(ConfigKeys.crashDiagnosticsAvailableKey)
}
