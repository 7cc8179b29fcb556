/*
 * Serves session-replay monitoring data from a DataStore by running work on the store's executor.
 * Dropping is queued without waiting for it to finish. Collecting blocks until the store task
 * returns, then serializes each SRAnalytics into a FeatureEntry keyed by session id.
 */
package app.monitoring

import app.mapping.DataMapper
import app.storage.files.NameFilter
import app.logentry.EventBatch
import app.process.SessionDataCollector
import app.quavitro.MultiRoleHandler
import app.session3.FeatureEntry
import com.torlarel.app.fragment.TaskRunner
import org.json.JSONObject
import storage.paths.DiagnosticsLog
import java.util.concurrent.ExecutionException

internal class SessionDataRepository(private val dataStore: DataStore, private val serializer: DataMapper) :
    SessionDataCollector {

    override fun dropSessions(sessionsIds: List<String>) {
        DiagnosticsLog.logMessage("[Monitoring] Dropping session data for sessions $sessionsIds", "IBG-SR")
        val filter = NameFilter(sessionsIds)
        // Returns right after queueing, so callers cannot assume the data is gone when this method
        // returns.
        dataStore.executor.execute(TaskRunner(17, filter, dataStore), "sr-monitoring-store-exec")
    }

    /**
     * Returns null for every id.
     */
    override fun findSessionDataById(sessionId: String): EventBatch? {
        return null
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun collectSessionData(list: ArrayList<String>): Map<String, FeatureEntry> {
        DiagnosticsLog.logMessage("[Monitoring] Collecting session data for sessions $list", "IBG-SR")
        val operation = MultiRoleHandler(11, false)
        val filter = NameFilter(list)
        // get() blocks the calling thread and rethrows task failures as ExecutionException, as the
        // @Throws clause declares.
        val items = dataStore.executor.submit(
            "sr-monitoring-store-exec",
            DataStoreTask(operation, filter, dataStore, 0)
        ).get()
        // Null results are skipped. If two results share a sessionId, associateBy keeps the later
        // one. The cast to JSONObject throws if the serializer returns any other type.
        return (items as Iterable<SRAnalytics?>).filterNotNull()
            .associateBy(
                { it.sessionId },
                { FeatureEntry("sra", serializer.convert(it) as JSONObject) }
            )
    }
}
