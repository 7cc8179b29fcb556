/*
 * Exposes crash-reporting switches as properties backed by CrashPrefs.toPrefEntry delegates, each
 * keyed by a FatalCrashHandler value.
 */
package app.crash5

import app.crash3.CrashPrefs
import app.crash3.IgnoredNonFatalsDelegate
import app.crash4.FatalCrashHandler
import app.feedback.SuccessTaskChainWrapper

class CrashReportingSettings : CrashSettings {
    override var isCrashReportingAvailable: Boolean by CrashPrefs.toPrefEntry(FatalCrashHandler.crashReportingAvailability)
    var isCrashMetaDataCallbackEnabled: Boolean by CrashPrefs.toPrefEntry(FatalCrashHandler.crashMetadataCallbackEnabled)
    var isNonFatalReportingAvailable: Boolean by CrashPrefs.toPrefEntry(FatalCrashHandler.nonFatalEnabled)
    var isMetadataImmediateSyncAvailable: Boolean by CrashPrefs.toPrefEntry(FatalCrashHandler.metadataImmediateSyncEnabled)
    /**
     * The ignored non-fatals list uses its own IgnoredNonFatalsDelegate, built around a
     * SuccessTaskChainWrapper, instead of a preference entry.
     */
    var ignoreNonFatalList: List<String> by IgnoredNonFatalsDelegate(SuccessTaskChainWrapper(7))
}
