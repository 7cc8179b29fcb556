/*
 * Builds the post-Android-R termination snapshot from the stored one. The old JSON is parsed, the
 * current charging state is appended to its timeline, and the session id is carried over. The base
 * class schedules the work and writes the file, and the start and stop hooks only log.
 */
package app.dispatch8

import android.content.Context
import app.core7.CaptorDependencies
import app.core7.logWarn
import app.support2.BatteryUtils
import org.json.JSONObject

/**
 * [SnapshotCaptor] that writes [PostAndroidRTerminationSnapshot]s.
 */
internal class PostAndroidRSnapshotCaptor(
    dependencies: CaptorDependencies
) : SnapshotCaptor(dependencies) {
    override fun onStart() {
        "Starting termination snapshot captor".logWarn()
    }

    override fun onStop() {
        "Shutting down termination snapshot captor".logWarn()
    }

    override fun getSnapshot(
        ctx: Context,
        oldSnapshotJsonObject: JSONObject?
    ): TerminationSnapshot {
        val oldSnap = SnapshotSerializer.parsePostSnapshot(oldSnapshotJsonObject)
        val isCharging = BatteryUtils.isCharging(ctx)
        // Append the current state and keep at most the last 10 entries
        val foregroundTimeline = oldSnap?.foregroundTimeline?.toMutableList()
            ?.let { fgList ->
                fgList.add(isCharging)
                // With 10 old entries the list grows to 11, and subList(1, 11) drops the oldest,
                // leaving 10. A missing or unparsable old snapshot gives a one-entry list instead.
                if (fgList.size > 10) fgList.subList(1, fgList.size) else fgList
            }?.toList() ?: listOf(isCharging)
        val sessionCompositeId = oldSnap.sessionIdOf()
        return PostAndroidRTerminationSnapshot(foregroundTimeline, sessionCompositeId)
    }
}
