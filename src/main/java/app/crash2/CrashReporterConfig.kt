/*
 * Bundles the settings store and the crash configuration provider into one holder.
 */
package app.crash2

import app.core4.SettingsStore
import app.crash5.CrashConfigurationProvider

class CrashReporterConfig(
    val hostContext: SettingsStore,
    val crashConfigurationProvider: CrashConfigurationProvider,
)
