/*
 * Applies server-driven feature settings to one of four shared holders, chosen by the mode given
 * to the constructor. Mode 0 targets the diagnostics store, 1 the ANR support object, 2 the page
 * cache that holds termination settings, and any other value the crash reporting settings.
 * migrateLegacyPreferences copies old preference values across once for each mode, and records a
 * migrated flag in CrashPrefs so that later calls skip the copy. onModesMapReceived turns integer
 * mode levels into pairs of booleans, and parseFeatures reads the JSON features response. Parse
 * failures are reported and logged instead of thrown, and the handler itself keeps no state beyond
 * mode.
 */
package diagnostics

import anr.AnrSupportImpl
import app.cache3.InstanceCache
import app.core6.AppDispatcher
import app.crash3.CrashPrefs
import app.crash5.CrashReportingSettings
import app.di3.DependencyHolder
import app.factory2.Services
import features.FeaturesHandler
import app.di2.ServiceLocator
import logging.Logger
import app.tasks2.ModesListener
import org.json.JSONObject
import pagecache.PageCacheImpl
import reporting.NonFatalReporter
import reporting.getOrReportError
import settings.LegacyPreferences
import app.support2.ErrorFormatter
import app.support2.IgnoredNonFatalsParser

/**
 * The mode is never changed after construction, so each instance only ever touches one settings
 * holder.
 */
internal class FeaturesResponseHandler(private val mode: Int) :
    FeaturesHandler, ModesListener {

    override fun migrateLegacyPreferences() {
        when (mode) {
            DIAGNOSTICS_MODE -> {}
            ANR_MODE -> {
                // takeIf yields this handler or null, so the copy runs only when the flag is not
                // already true and an app context exists. If CrashPrefs is unavailable, null !=
                // true counts as not migrated.
                takeIf {
                    CrashPrefs.getPrefs()?.getBoolean(IS_ANR_MIGRATED, false) != true
                }?.takeIf {
                    AppDispatcher.getAppContext() != null
                }?.let {
                    // The value falls back to false when the legacy preferences or the key are
                    // missing.
                    val oldValue = LegacyPreferences.getSharedPreferences()
                        ?.getBoolean(
                            ANR_REPORTING_AVAILABILITY_KEY,
                            false
                        ) ?: false
                    (Services.getInstance() as AnrSupportImpl)
                        .isAnrReportingAvailable = oldValue
                    // The migrated flag is written only after the value has been copied. If
                    // CrashPrefs is null, no flag is written and the next call tries the migration
                    // again.
                    CrashPrefs.getPrefs()
                        ?.edit()
                        ?.let { editor ->
                            editor.putBoolean(IS_ANR_MIGRATED, true)
                            editor.apply()
                        }
                }
            }
            // Unlike the other branches, this one reads its old values from CrashPrefs itself, and
            // it checks the app context inside let. The flag is therefore set only when a context
            // exists.
            TERMINATIONS_MODE -> {
                takeIf {
                    CrashPrefs.getPrefs()?.getBoolean(IS_TERMINATIONS_MIGRATED, false) != true
                }?.let {
                    val terminationsConfigurations = InstanceCache.getPageCache()
                    if (AppDispatcher.getAppContext() != null) {
                        val settings = terminationsConfigurations as PageCacheImpl
                        settings.enabled =
                            CrashPrefs.getPrefs()?.getBoolean(
                                ENABLED,
                                false
                            ) ?: false
                        // The defaults are 30000 for the time between sessions and 0.3 for the
                        // logs percentage, the same values parseFeatures uses.
                        settings.timeBetweenSessions =
                            CrashPrefs.getPrefs()?.getLong(
                                TERMINATIONS_TIME_BETWEEN_SESSIONS,
                                30000L
                            ) ?: 30000L
                        settings.logsPercentageOnTermination =
                            CrashPrefs.getPrefs()?.getFloat(
                                TERMINATIONS_LOGS_PERCENTAGE, 0.3f
                            ) ?: 0.3f
                        CrashPrefs.getPrefs()
                            ?.edit()
                            ?.let { editor ->
                                editor.putBoolean(IS_TERMINATIONS_MIGRATED, true)
                                editor.apply()
                            }
                    }
                }
            }
            else -> {
                takeIf {
                    CrashPrefs.getPrefs()?.getBoolean(IS_CRASH_REPORTING_MIGRATED, false) != true
                }?.takeIf {
                    AppDispatcher.getAppContext() != null
                }?.let {
                    // The legacy default is true, so a missing key leaves crash reporting
                    // available.
                    val oldValue = LegacyPreferences.getSharedPreferences()
                        ?.getBoolean(
                            CRASH_REPORTING_AVAILABILITY_KEY,
                            true
                        ) ?: true
                    (DependencyHolder.getCrashReportingSettings() as CrashReportingSettings)
                        .isCrashReportingAvailable = oldValue
                    CrashPrefs.getPrefs()
                        ?.edit()
                        ?.let { editor ->
                            editor.putBoolean(IS_CRASH_REPORTING_MIGRATED, true)
                            editor.apply()
                        }
                }
            }
        }
    }

    /**
     * Mode levels map to flags as follows: 0 turns both off, 1 turns on only the first flag (V2 or
     * active), and 2 or higher turns on both. If the key is absent, the current settings are left
     * unchanged.
     */
    override fun onModesMapReceived(modesMap: Map<Int, Int>) {
        when (mode) {
            // Diagnostics mode, and any mode other than 1 or 2, ignores the modes map.
            DIAGNOSTICS_MODE -> {}
            ANR_MODE -> {
                val anrMode = modesMap[ANR_MODES_KEY]

                if (anrMode != null) {
                    val anrSupportImpl =
                        Services.getInstance() as AnrSupportImpl

                    anrSupportImpl.isAnrV2Enabled = anrMode > 0
                    anrSupportImpl.isAnrEnabled = anrMode > 1
                }
            }
            TERMINATIONS_MODE -> {
                val modeValue = modesMap[TERMINATIONS_MODES_KEY]
                if (modeValue != null) {
                    val pageCache = InstanceCache.getPageCache() as PageCacheImpl
                    pageCache.modeActive = modeValue > 0
                    pageCache.modeFull = modeValue > 1
                }
            }
        }
    }

    override fun parseFeatures(serverResponse: String?) {
        when (mode) {
            // A null response does nothing. If "crashes" or "exit_info" is missing, the store
            // keeps its previous value, while a missing "enabled" inside exit_info sets it to
            // false.
            DIAGNOSTICS_MODE -> if (serverResponse != null) {
                runCatching {
                    val crashes = JSONObject(serverResponse).optJSONObject("crashes")
                    if (crashes != null) {
                        val exitInfo = crashes.optJSONObject("exit_info")
                        if (exitInfo != null) {
                            val enabled = exitInfo.optBoolean("enabled")
                            (ServiceLocator.diagnosticsStore as DiagnosticsAvailabilityStore)
                                .isDiagnosticsAvailable = enabled
                        }
                    }
                }.getOrReportError(Unit, "Something went wrong parsing crash diagnostics response", true)
            }
            ANR_MODE -> {
                // optBoolean defaults to false, so a "crashes" object that lacks "anr" or "anr_v2"
                // turns that flag off.
                runCatching {
                    if (serverResponse != null) {
                        val crashes = JSONObject(serverResponse).optJSONObject("crashes")
                        if (crashes != null) {
                            (Services.getInstance() as AnrSupportImpl)
                                .isAnrReportingAvailable = crashes.optBoolean("anr")
                            (Services.getInstance() as AnrSupportImpl)
                                .isAnrV2Available = crashes.optBoolean("anr_v2")
                        }
                    }
                }.exceptionOrNull()?.let { e ->
                    val message = ErrorFormatter.format(
                        "Something went wrong while parsing ANR from features response ",
                        e
                    )
                    NonFatalReporter.report(0, message, e)
                    Logger.logError("IBG-Core", message, e)
                }
            }
            TERMINATIONS_MODE -> {
                runCatching {
                    if (serverResponse != null) {
                        // The inner runCatching turns malformed JSON or missing keys into null, so
                        // those cases skip the outer error report and fall through to disabling
                        // the feature.
                        val terminations = runCatching {
                            JSONObject(serverResponse)
                                .getJSONObject("crashes")
                                .getJSONObject("android_user_termination")
                        }.getOrNull()
                        if (terminations != null) {
                            val terminationsConfigurations =
                                InstanceCache.getPageCache() as PageCacheImpl
                            terminationsConfigurations.enabled =
                                terminations.optBoolean(ENABLED, false)
                            // Missing fields fall back to 30000 and 0.3. The percentage is read as
                            // a double and narrowed to a float.
                            terminationsConfigurations.timeBetweenSessions =
                                terminations.optLong(TERMINATIONS_TIME_BETWEEN_SESSIONS, 30000L)
                            terminationsConfigurations.logsPercentageOnTermination =
                                terminations.optDouble(TERMINATIONS_LOGS_PERCENTAGE, 0.3f.toDouble()).toFloat()
                            // Returning here is the only path that skips the disable below. A null
                            // response, a missing object or a thrown exception all leave the
                            // feature disabled.
                            return
                        }
                    }
                }.exceptionOrNull()?.let { e ->
                    val message = ErrorFormatter.format(null, e)
                    NonFatalReporter.report(0, message, e)
                    Logger.logError(
                        "Something went wrong while parsing App terminations from features response ",
                        message,
                        e
                    )
                }
                // No usable terminations configuration: turn the feature off
                (InstanceCache.getPageCache() as PageCacheImpl).enabled = false
            }
            else -> if (serverResponse != null) {
                // The ignored non-fatals are stored before the JSON is read again. If the later
                // parsing throws, that list stays applied while the other flags keep their old
                // values.
                runCatching {
                    val ignoredNonFatals = IgnoredNonFatalsParser.parse(serverResponse)
                    (DependencyHolder.getCrashReportingSettings() as CrashReportingSettings)
                        .ignoredNonFatals = ignoredNonFatals
                    val response = JSONObject(serverResponse)
                    // A missing "crash_reporting" key turns reporting off. For example,
                    // {"crashes":{}} gives reporting false, non-fatals true, metadata callback
                    // false and realtime metadata false.
                    val isCrashReportingEnabled = response.optBoolean("crash_reporting")
                    val crashes = response.optJSONObject("crashes")
                    val isMetadataCallbackEnabled =
                        crashes?.optBoolean("metadata_callback", false) ?: false
                    // Non-fatals default to true both when the key is missing and when there is no
                    // "crashes" object.
                    val isNonFatalsEnabled = crashes?.optBoolean("non_fatal", true) ?: true
                    val isRealtimeMetadataEnabled =
                        crashes?.optBoolean("realtime_metadata", false) ?: false
                    val settings =
                        DependencyHolder.getCrashReportingSettings() as CrashReportingSettings
                    // All four flags are assigned together from values already read, so a failure
                    // while reading changes none of them.
                    settings.isCrashReportingAvailable = isCrashReportingEnabled
                    settings.isMetadataCallbackEnabled = isMetadataCallbackEnabled
                    settings.isNonFatalsEnabled = isNonFatalsEnabled
                    settings.isRealtimeMetadataEnabled = isRealtimeMetadataEnabled
                    Logger.logVerbose("IBG-CR", "Crash reporting enabled = $isCrashReportingEnabled")
                }.exceptionOrNull()?.let { e ->
                    val message = ErrorFormatter.format(
                        "Something went wrong while parsing crash_reporting from features response",
                        e
                    )
                    NonFatalReporter.report(0, message, e)
                    Logger.logError("IBG-CR", message, e)
                }
            }
        }
    }

    private fun resetState() {
    }

    private companion object {

        const val DIAGNOSTICS_MODE = 0

        const val ANR_MODE = 1

        const val TERMINATIONS_MODE = 2

        /**
         * These are keys looked up in the map passed to onModesMapReceived.
         */
        const val ANR_MODES_KEY = 16

        const val TERMINATIONS_MODES_KEY = 64

        /**
         * These keys name the migrated flags in CrashPrefs and the values read from the legacy
         * preferences.
         */
        const val IS_CRASH_REPORTING_MIGRATED = "is_crash_reporting_migrated"

        const val CRASH_REPORTING_AVAILABILITY_KEY = "CRASH_REPORTINGAVAIL"

        const val IS_ANR_MIGRATED = "is_anr_migrated"

        const val ANR_REPORTING_AVAILABILITY_KEY = "ANR_REPORTINGAVAIL"

        const val IS_TERMINATIONS_MIGRATED = "is_terminations_migrated"

        /**
         * These names serve both as JSON field names in the terminations object and as CrashPrefs
         * keys during migration.
         */
        const val ENABLED = "enabled"

        const val TERMINATIONS_TIME_BETWEEN_SESSIONS = "time_between_sessions"

        const val TERMINATIONS_LOGS_PERCENTAGE = "logs_percentage"
    }
}
