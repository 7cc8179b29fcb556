package app.dispatch8

import org.json.JSONObject

/**
 * Termination snapshot holding the foreground timeline and the session composite id.
 */
internal data class PostAndroidRTerminationSnapshot(
    override val foregroundTimeline: List<Boolean>,
    override val sessionCompositeId: String?
) : TerminationSnapshot {
    /**
     * Writes only the timeline and the session id. A serialization error gives null.
     */
    override fun toJson(): JSONObject? =
        SnapshotSerializer.serializeSnapshot(this)
}
