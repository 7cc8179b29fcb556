/*
 * Decides all-or-nothing whether session ids pass: the whole input list comes back when any stored
 * rate-detection JSON entry has a "dmus" key or a "csr" value of 1, and an empty list comes back
 * otherwise, including when there is no stored data.
 */
package app.session5

import helpers.Logger2
import logging.Logger
import org.json.JSONObject
import app.capture.DiagnosticsDefaults
import app.support2.ErrorFormatter

class RateDetectionSessionFilter : EventFilter {

    override fun filter(sessionIds: List<String>): List<String> {
        // Every entry is parsed before any is checked, so one malformed entry throws, gets logged
        // to both loggers and empties the result even if another entry matches.
        return runCatching {
            DiagnosticsDefaults.getRateDetectionData()
                .takeIf { it.isNotEmpty() }
                ?.map { JSONObject(it) }
                ?.map { it.has("dmus") || it.optInt("csr", 0) == 1 }
                ?.any { it }
                ?.takeIf { it }
                ?.let { sessionIds } ?: emptyList()
        }.onFailure { rexception ->
            val errorMessage =
                "Something went wrong while filtering sessions with rate detection data"
            val formattedMessage = ErrorFormatter.format(
                errorMessage,
                rexception,
            )

            Logger2.log(
                0,
                formattedMessage,
                rexception,
            )
            Logger.error(
                "IBG-Core",
                formattedMessage,
                rexception,
            )
        }.getOrDefault(emptyList())
    }
}
