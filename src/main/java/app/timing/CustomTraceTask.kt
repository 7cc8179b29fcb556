/*
 * Runnable whose constructor fixes both the mode and how its Any? fields are read, and run casts
 * them back by that mode. The trace branch checks the caller's stack, the feature and SDK state
 * and the times, then trims and caps the name before passing it to the cache manager with the
 * duration. The camera branch replays a capture-started event on the holder's callback.
 */
package app.timing

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import app.lifecycle.LifecycleState
import app.registry.IBGLogger
import app.support2.FeatureFlags
import logging.SdkLogger
import app.core6.AppDispatcher
import strings.StringExtensions
import work.tasks.CaptureCallbackHolder

// mode 0 starts a custom trace, mode 1 forwards onCaptureStarted to a wrapped callback
class CustomTraceTask : Runnable {
    val mode: Int
    val owner: Any?
    val value: Any?
    val startTime: Long
    /**
     * In mode 1, startTime and endTime carry the timestamp and the frame number that
     * onCaptureStarted expects, in that order.
     */
    val endTime: Long
    /**
     * Holds the trace name String in mode 0 and the CaptureRequest, possibly null, in mode 1.
     */
    val name: Any?

    constructor(owner: DiagnosticsManager, value: Array<StackTraceElement>, startTime: Long, endTime: Long, name: String) {
        mode = 0
        this.owner = owner
        this.value = value
        this.startTime = startTime
        this.endTime = endTime
        this.name = name
    }

    constructor(owner: CaptureCallbackHolder, value: CameraCaptureSession, name: CaptureRequest?, startTime: Long, endTime: Long) {
        mode = 1
        this.owner = owner
        this.value = value
        this.name = name
        this.startTime = startTime
        this.endTime = endTime
    }

    override fun run() {
        when (mode) {
            0 -> {
                val manager = owner as DiagnosticsManager
                val time = startTime
                val time2 = endTime
                val traceName = name as String
                synchronized(manager.lock) {
                    var rawName: String? = traceName
                    var activeManager: DiagnosticsManager? = null
                    // If the captured stack trace is not an internal caller, only a warning is
                    // logged and no trace is stored.
                    if (!IBGLogger.isInternalCaller(value as Array<StackTraceElement>?)) {
                        SdkLogger.warn("IBG-Core", "Please refrain from using IBGDiagnostics.startTrace as it's a private api")
                    } else {
                        // This debug log does not stop the flow; the condition below checks the
                        // flag again.
                        if (!FeatureFlags.getInstance().enabled) {
                            SdkLogger.debug("IBG-Core", "Can't start custom trace, feature is disabled")
                        }
                        // A trace is accepted only when both times are nonzero and end is not
                        // before start. For example, start 1000 and end 1000 passes with duration
                        // 0, while end 999 is dropped without a log.
                        if (FeatureFlags.getInstance().enabled && AppDispatcher.isSdkBuilt() && AppDispatcher.isInstabugEnabled() && time != 0L && time2 != 0L && time2 >= time) {
                            activeManager = manager
                        }
                    }
                    if (activeManager != null) {
                        // An empty name becomes null, so nothing is stored for it.
                        if (rawName!!.length == 0) {
                            rawName = null
                        }
                        var str: String? = null
                        val sb = rawName
                        if (sb != null) {
                            str = StringExtensions.trim(sb).toString()
                            // A name longer than 150 characters after trimming keeps only its
                            // first 150.
                            if (str.length > 150) {
                                str = str.substring(0, 150)
                            }
                        }
                        if (str != null) {
                            val noneActive = if (LifecycleState.current.count <= 0) true else false
                            // The duration is end minus start, so 1000 and 1250 give 250. The last
                            // argument is true when the lifecycle count is zero or below.
                            manager.cacheManager.startTrace(str, time, time2 - time, noneActive)
                        }
                    }
                }
            }
            else -> {
                val holder = owner as CaptureCallbackHolder?
                val captureSession = value as CameraCaptureSession?
                val request = name as CaptureRequest?
                (holder!!.callback as CameraCaptureSession.CaptureCallback).onCaptureStarted(
                    captureSession,
                    request,
                    startTime,
                    endTime
                )
            }
        }
    }
}
