package app.config2

import app.network.ApiUrls
import app.network.Request

/**
 * APIs configuration provider.
 */
internal abstract class ApiEndpoints {
    companion object {
        /**
         * APIs patterns to detect matching URLs.
         */
        val endpointRegexes: LinkedHashMap<String, Int> = linkedMapOf(

            // Networks
            "${ApiUrls.apiUrl}/bugs" to 0,
            "${ApiUrls.apiUrl}/bugs/:bug_token/state_logs".replace(":bug_token", "\\w+") to 0,
            "${ApiUrls.apiUrl}/bugs/:bug_token/attachments".replace(":bug_token", "\\w+") to 0
        )

        /**
         * Match the passed [request] URL by [endpointRegexes] and return a matched Regex string.
         */
        @Suppress("ReturnCount")
        fun findMatchingPattern(request: Request): String? {
            // Collect URL to match
            val requestUrl = request.url()

            // Iterate the paths and return null if no match.
            endpointRegexes.keys.forEach { path ->
                if (path.toRegex().containsMatchIn(requestUrl))
                    // containsMatchIn matches anywhere in the URL, and keys are checked in
                    // insertion order. The plain /bugs pattern is tried first, so it is also
                    // returned for state_logs and attachments URLs.
                    return path
            }

            return null
        }
    }
}
