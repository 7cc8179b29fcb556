/*
 * Holds per-session counters for collected logs, steps, screenshots and dropped items, along with
 * error strings and two flags. All counts start at zero. The fields are mutable, so an instance is
 * updated in place, and toJson serialises its current values into a flat JSON object.
 */
package app.monitoring

import org.json.JSONArray
import org.json.JSONObject

internal data class SRAnalytics(
    val sessionId: String,
    var ibgLogsCount: Long = 0,
    var networkLogsCount: Long = 0,
    var userStepsCount: Long = 0,
    var screenshotsMetadataCount: Long = 0,
    var screenshotsCount: Long = 0,
    var samplingDrops: Long = 0,
    var sessionStorageViolationDrops: Long = 0,
    var screenshotsStorageViolationDrops: Long = 0,
    var aggregateStorageViolation: Boolean = false,
    val errors: MutableSet<String> = mutableSetOf(),
    var isSDKSampled: Boolean = false,
) {
    /**
     * Each property maps to one snake_case key, and errors becomes a JSON array of its strings.
     * runCatching turns any exception thrown while building into a null result instead of
     * propagating it.
     */
    internal fun toJson(): JSONObject? {
        return kotlin.runCatching {
            JSONObject().apply {
                put("session_id", sessionId)
                put("ibg_logs_count", ibgLogsCount)
                put("network_logs_count", networkLogsCount)
                put("user_steps_count", userStepsCount)
                put("screenshots_metadata_count", screenshotsMetadataCount)
                put("screenshots_count", screenshotsCount)
                put("sampling_drops", samplingDrops)
                put("session_storage_violation_drops", sessionStorageViolationDrops)
                put("screenshots_storage_violation_drops", screenshotsStorageViolationDrops)
                put("aggregate_storage_violation", aggregateStorageViolation)
                // The set's iteration order decides the order of the resulting array.
                put("errors", JSONArray(errors))
                put("sdk_sampled", isSDKSampled)
            }
        }.getOrNull()
    }
}
