package app.dispatch8

import app.core7.getOrReportError
import org.json.JSONObject

/**
 * Termination snapshot that also holds its creation time and the ANR and crash flags.
 */
internal data class PreAndroidRTerminationSnapshot(
    /** Timestamp of the snapshot creation */
    val timestamp: Long,
    override val foregroundTimeline: List<Boolean>,
    override val sessionCompositeId: String?,
    val isInAnr: Boolean,
    val hasCrashed: Boolean
) : TerminationSnapshot {
    /**
     * Adds the pre-R fields to the shared keys. If the shared serialization returns null, nothing
     * is added and the result is null.
     */
    override fun toJson(): JSONObject? =
        runCatching {
            SnapshotSerializer.serializeSnapshot(this)?.apply {
                put("TIMESTAMP", timestamp)
                put("IS_IN_ANR", isInAnr)
                put("HAS_CRASHED", hasCrashed)
            }
        }.getOrReportError(null, "error while serialized PreAndroidRTerminationSnapshot to JsonObject", false)
}
