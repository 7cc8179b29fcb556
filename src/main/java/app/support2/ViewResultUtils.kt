/*
 * Finds a navigation controller state by walking a generated view sequence, and unwraps or logs
 * Kotlin Result values. Failures are reported both as non-fatal incidents and to a diagnostics
 * log, under a tag chosen from flag bits.
 */
package app.support2

import android.view.View
import storage.paths.DiagnosticsLog
import navstate.NavControllerState
import nonfatals.IncidentReporter
import sharedlambdas.SharedLambdas
import viewtree.ViewSequences

object ViewResultUtils {
    @JvmStatic
    fun findNavController(view: View): NavControllerState {
        // Takes the first non-null mapped element. An empty or all-null sequence throws
        // IllegalStateException naming the view.
        return ViewSequences.generate(SharedLambdas(9), view)
            .mapNotNull(SharedLambdas(10))
            .firstOrNull() as NavControllerState?
            ?: throw IllegalStateException("View $view does not have a NavController set")
    }

    @JvmStatic
    fun <T> getResultOr(value: Result<T>, default: T, message: String, flags: Int): T {
        // Bit 8 of flags selects the default core tag
        val tag = if ((flags and 8) != 0) "IBG-Core" else "IBG-SR"
        // For example, flags 9 gives IBG-Core and flags 4 gives IBG-SR. A failure is reported
        // before the default is returned, and a success passes through without logging.
        logResultError(message, value, tag)
        return if (value.exceptionOrNull() == null) value.getOrThrow() else default
    }

    @JvmStatic
    fun logResultError(message: String, value: Result<Any?>, tag: String) {
        // The incident text separates the message and the throwable text with a space, while the
        // diagnostics line joins them directly. A null throwable message becomes empty, and a
        // successful Result logs nothing.
        value.exceptionOrNull()?.let { throwable ->
            IncidentReporter.reportNonFatal(0, "$message ${throwable.message ?: ""}", throwable)
        }
        value.exceptionOrNull()?.let { throwable ->
            DiagnosticsLog.logError(message + (throwable.message ?: ""), tag, null)
        }
    }

    // Bit 4 of flags selects the default core tag instead of the given one
    @JvmStatic
    fun logResult(flags: Int, value: Result<Any?>, message: String, tag: String) {
        // For example, flags 5 picks IBG-Core, while flags 2 keeps the caller's tag.
        logResultError(message, value, if ((flags and 4) != 0) "IBG-Core" else tag)
    }
}
