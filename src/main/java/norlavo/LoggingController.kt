/*
 * Holds the mutable state that LogStore and ScreenshotStore read and update: whether logging is
 * enabled, the sampling window, and the byte totals that are checked against the configured caps.
 */
package norlavo

import core.callback.DualCallback
import storage.paths.DiagnosticsLog
import kotlin.math.ceil

internal class LoggingController(
    val configurations: DualCallback
) {
    var loggingEnabled: Boolean = false
    var windowStartTime: Long = -1
    var windowCount: Int = 0
    var sessionStorageSize: Long = 0L
    var screenshotSessionStorageSize: Long = 0L
    var totalSDKSize: Long = 0L

    /**
     * maxSdkSize is scaled by 1024 * 1024, so 50 gives a cap of 52428800.
     */
    fun isAggregateLimitReached() = (totalSDKSize >= ceil(configurations.maxSdkSize * 1024 * 1024).toLong()).also { exceeded ->
        if (exceeded) {
            DiagnosticsLog.log(2, "Logs/Screenshots storing blocked (Max aggregate reached)")
        }
    }
}
