/*
 * Function object that maps an integer exit reason to a CalibrationDiagnosticEvent;
 * DiagnosticsPlugin applies its shared instance as the second mapping step, after the internal
 * reason code has been read from each record.
 */
package app.config3

import app.core4.CrashRuntime
import app.diagnostics.FlagProvider
import app.feedback.BugStore
import app.feedback.SubtitleDecoderFactory
import app.probe.ProbeHolder
import crashes.CrashEventRecorder
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.CallableReference
import ui.action.ActionSpec
import com.instabug.commons.diagnostics.event.CalibrationDiagnosticEvent

// Builds a CalibrationDiagnosticEvent from an OS exit reason code.
class ExitReasonMapperFactory(arity: Int, flags: Int, owner: Class<*>, receiver: Any?, name: String, signature: String) : AdaptedFunctionReference(arity, flags, owner, receiver, name, signature), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // The argument must be a Number or the cast throws; toInt drops any fraction, so 4.0 is
        // treated as 4.
        val intValue = (p1 as Number).toInt()
        // Codes 10, 4, 5 and 6 each get their own ActionSpec; every other code, for example 0 or
        // 13, falls to ProbeHolder(27).
        val action: ActionSpec = when (intValue) {
            10 -> {
                val action: ActionSpec = BugStore(8)
                action
            }

            4 -> {
                val action: ActionSpec = FlagProvider(3)
                action
            }

            5 -> {
                CrashEventRecorder.recorder.javaClass
                val action: ActionSpec = CrashRuntime(26)
                action
            }

            6 -> {
                val action: ActionSpec = SubtitleDecoderFactory(7)
                action
            }

            else -> {
                val action: ActionSpec = ProbeHolder(27)
                action
            }
        }
        // Only the action varies; the other two arguments are the same for every code.
        return CalibrationDiagnosticEvent(action, "captured", "os")
    }

    companion object {
        val instance = ExitReasonMapperFactory(1, 0, CalibrationDiagnosticEvent::class.java, CallableReference.NO_RECEIVER, "<init>", "<init>(ILcom/instabug/commons/diagnostics/event/CalibrationDiagnosticEvent\$OSExitReasonMapper;)V")
    }
}
