/*
 * For each session ID, reports whether its data is ready by running a SessionCheckTask on every
 * registered probe's executor, one probe at a time. The probes sit in a synchronized, weakly keyed
 * set, so a probe that is no longer referenced elsewhere drops out.
 */
package app.session2

import app.flow.cache.ReadinessProbe
import app.locale.SessionCheckTask
import app.process.SessionDataSource
import app.support2.ExecutorErrorReporter
import java.util.Collections
import java.util.WeakHashMap

class SessionReadinessChecker : SessionDataSource {
    val probes: MutableSet<ReadinessProbe> =
        Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<ReadinessProbe, Boolean>()))

    override fun isDataReady(sessionIds: List<String>): Map<String, Boolean> {
        // Every ID starts as ready. Duplicate IDs collapse into one entry, and an empty list
        // yields an empty map.
        val sessionEntries = sessionIds.associateWithTo(LinkedHashMap<String, SessionEntry>()) { SessionEntry().apply { ready = true } }

        synchronized(probes) {
            for (probe in probes) {
                runCatching {
                    val task = SessionCheckTask(3, probe, sessionEntries)
                    // get() blocks while the probes lock is held, so adding a probe waits until
                    // every check has finished. A failing probe is reported, and the remaining
                    // probes still run.
                    probe.executor.submit(task).get()
                }.onFailure { error ->
                    ExecutorErrorReporter.reportError(error)
                }
            }
        }

        return sessionEntries.mapValues { (_, entry) -> entry.ready }
    }
}
