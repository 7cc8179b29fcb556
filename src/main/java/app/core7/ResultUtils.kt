package app.core7

/**
 * Failures are reported and logged before the fallback is returned.
 */
internal inline fun <T> Result<T>.getOrElse(fallback: T, message: String, verbose: Boolean): T {
    this.logResultFailure(message, verbose)
    return getOrDefault(fallback)
}

internal inline fun String.logDebug() {
    logging.Logger2.debug("APP-CR", this)
}

internal inline fun String.logError(throwable: Throwable?) {
    if (throwable != null) {
        logging.Logger2.errorWithCause("APP-CR", this, throwable)
    } else {
        logging.Logger2.error("APP-CR", this)
    }
}

internal inline fun String.logWarn() {
    logging.Logger2.warn("APP-CR", this)
}

internal fun <T> Result<T>.logResultFailure(
    message: String,
    verbose: Boolean
) {
    val exception = exceptionOrNull()
    if (exception != null) {
        ErrorReporter.report(0, message + (exception.message ?: ""), exception)
    }
    val exception2 = exceptionOrNull()
    // The throwable goes into the log only when verbose is set; the report always carries it.
    if (exception2 != null) {
        (message + (exception2.message ?: "")).logError(if (verbose) exception2 else null)
    }
}
