/*
 * Logging helpers under one tag, plus Result extensions that report a failure as a non-fatal, log
 * it and fall back to a default.
 */
package app.core7

import com.instabug.library.diagnostics.IBGDiagnostics
import com.instabug.library.util.InstabugSDKLogger

/**
 * Any failure is reported and logged first; a success passes its value through unchanged.
 */
internal inline fun <T> Result<T>.getOrElse(fallback: T, message: String, verbose: Boolean): T {
    this.logResultFailure(message, verbose)
    return getOrDefault(fallback)
}

internal inline fun String.logDebug() {
    InstabugSDKLogger.d("APP-CR", this)
}

internal inline fun String.logError(throwable: Throwable?) {
    if (throwable != null) {
        InstabugSDKLogger.e("APP-CR", this, throwable)
    } else {
        InstabugSDKLogger.e("APP-CR", this)
    }
}

internal inline fun String.logWarn() {
    InstabugSDKLogger.w("APP-CR", this)
}

internal fun <T> Result<T>.logResultFailure(
    message: String,
    verbose: Boolean
) {
    val exception = exceptionOrNull()
    if (exception != null) {
        // Message and exception text are joined with no separator, so "load failed" and "timeout"
        // give "load failedtimeout".
        IBGDiagnostics.reportNonFatal(exception, message + (exception.message ?: ""), 0)
    }
    val exception2 = exceptionOrNull()
    if (exception2 != null) {
        (message + (exception2.message ?: "")).logError(if (verbose) exception2 else null)
    }
}
