/*
 * Decides whether a log entry may be stored under the limits held in LoggingController, and
 * reports that decision to SessionTracker. When storing is allowed, it writes the entry through
 * the session directory's executor. It then adds the written size to the window, session and
 * aggregate counters. The checks run in a fixed order, so the first one that fails sets the flag.
 */
package norlavo

import app.executor.KeyedExecutorService
import app.logentry.LogEntry
import app.monitoring.SessionTracker
import app.storage.files.LogFileTask
import app.support2.getResultOr
import com.instabug.library.util.TimeUtils
import storage.paths.DiagnosticsLog
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

internal class LogStore(
    val executor: KeyedExecutorService,
    private val filesDirectory: SessionDirectory2,
    private val loggingController: LoggingController,
    private val loggingMonitor: SessionTracker
) {

    /**
     * Returns true when the flag is 32 and the directory task returns a non-null size. Errors go
     * to the monitor's onError and then to getResultOr with false as the fallback.
     */
    fun storeLog(log: LogEntry): Boolean {
        // 32 lets the log be stored; 64, 129, 130 and 131 block it
        val flags = with(loggingController) {
            when {
                !loggingEnabled -> 64
                // A type other than the four listed counts as disabled and gets 64, the same flag
                // as logging being switched off.
                !when (log.type) {
                    "SCREENSHOT" -> configurations.isScreenshotsEnabled()
                    "NETWORK_LOG" -> configurations.networkLogsEnabled && configurations.networkLogsAvailable
                    "USER_STEP" -> configurations.userStepsEnabled && configurations.userStepsAvailable
                    "IBG_LOG" -> configurations.sdkLogsEnabled && configurations.sdkLogsAvailable
                    else -> false
                } -> 64
                // The aggregate check comes before the per-session cap, so 129 is reported when
                // both limits are exceeded.
                isAggregateLimitReached() -> 129
                (sessionStorageSize >= ceil(configurations.maxSessionSize * 1024 * 1024).toLong()).also { exceeded ->
                    if (exceeded) {
                        // maxSessionSize is scaled by 1024 * 1024, so a value of 15 gives a cap of
                        // 15728640. Reaching that cap gives 130.
                        DiagnosticsLog.log(2, "Logs storing blocked (Max logs/session size reached)")
                    }
                } -> 130
                else -> {
                    // a new sampling window starts once the previous one has elapsed
                    if (TimeUtils.currentTimeMillis() - windowStartTime >= TimeUnit.SECONDS.toMillis(configurations.samplingRate.toLong())) {
                        // With samplingRate 30, a log that arrives 30000 ms or more after
                        // windowStartTime starts a new window and resets the count.
                        windowStartTime = TimeUtils.currentTimeMillis()
                        windowCount = 0
                    }
                    // windowCount is incremented only after a successful write, so blocked logs
                    // don't use up the window. With maxLogs 500, further logs get 131 until the
                    // window rolls over.
                    val exceeded = windowCount >= configurations.maxLogs
                    if (exceeded) {
                        DiagnosticsLog.log(2, "Logs/Screenshots storing is on cool down")
                    }
                    if (exceeded) 131 else 32
                }
            }
        }

        // The monitor sees every decision, including blocked ones, before any write is attempted.
        loggingMonitor.onLog(log, flags)

        return when (flags) {
            32 -> {
                runCatching {
                    // The write runs on the directory's executor, and get() blocks until it
                    // finishes. Its Int result is added to byte-based counters.
                    val filename = LogFileTask(log)
                    (filesDirectory.executor.submit("SR-dir-exec", DirectoryOperationTask(filesDirectory, filename, 1)).get() as Int?)?.let {
                        // A null result leaves every counter unchanged and yields false.
                        loggingController.windowCount++
                        loggingController.sessionStorageSize += it.toLong()
                        loggingController.totalSDKSize += it.toLong()
                        true
                    } ?: false
                }.onFailure { loggingMonitor.onError(it) }
                    .getResultOr(false, "Error while storing log in SR")
            }

            else -> false
        }
    }
}
