package app.datahub

import app.core7.ErrorReporter
import app.logentry.LogEntry
import app.support2.ErrorFormatter
import logging.Logger2

/**
 * A container for the [PayloadListener] components, this will be used mainly to receive log entries
 */
class LogDistributor(vararg receivers: PayloadListener) {

    private val receivers = receivers.asList()

    fun distribute(entry: LogEntry) {
        // One runCatching wraps the whole loop. A receiver that throws stops delivery to the
        // receivers after it, and the error is reported and logged once.
        runCatching {
            receivers.forEach {
                it.onPayload(entry)
            }
        }.onFailure { r ->
            ErrorFormatter.format("Error while distribute logs to receivers", r).also {
                ErrorReporter.report(0, it, r)
                Logger2.error("IBG-Core", it, r)
            }
        }
    }
}
