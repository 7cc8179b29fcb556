/*
 * Reports an SDK diagnostic event as a DiagnosticRecord of the event's key and count, traced under
 * the label "logEventImmediately()", then logs a line naming the event.
 */
package diagnostics2

import actions.RecordAction
import common.FeatureState
import common.SdkState
import core.SdkCore
import crashevents.CrashEventRecorder
import diagnosticslocator.DiagnosticsLocator
import ui.action.CrashEvent
import logutil.LogUtil
import records.DiagnosticRecord
import tracing.TracedExecutor

internal object DiagnosticEventLogger {
    @JvmStatic
    fun log(event: CrashEvent) {
        if (!SdkState.isInitialized()) return
        val store = CrashEventRecorder.diagnosticsStore.value
        if (!SdkCore.isEnabled() || !FeatureState.isFeatureAvailable()) return
        // Any failed gate returns silently, and shouldLog is invoked only after every earlier
        // check passes.
        if (!store.isDiagnosticsEnabled || !event.shouldLog.invoke()) return

        val key = event.key
        val value = event.count
        val printer = synchronized(DiagnosticsLocator::class.java) { TracedExecutor(11) }
        // The stack of the calling thread is captured here and handed to the traced run.
        val stackTrace = Thread.currentThread().stackTrace
        val state = DiagnosticRecord(key, value)
        TracedExecutor.runTraced(
            stackTrace,
            "logEventImmediately()",
            state,
            RecordAction(printer, state, 1)
        )
        LogUtil.log(String.format("SDK diagnostic event %s reported.", *arrayOf(event.toString())))
    }
}
