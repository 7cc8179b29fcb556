/*
 * Session filters selected by patternIndex, each taking and returning (id, status) pairs. Pattern
 * 0 throttles small batches using CrashPrivacy count and time settings. Pattern 1 asks every
 * registered SessionDataSource about the offline ids on the executor. Pattern 2 passes sessions
 * through unchanged. Any other index chains pattern 1, a registry-supplied filter and pattern 0.
 */
package app.session5

import app.config6.CrashPrivacy
import app.process.SessionDataSource
import app.session3.SyncStatus
import app.tasks2.CallableTask
import app.executor.Executors2
import componentlocator.ComponentLocator
import app.registry.IBGLogger
import com.instabug.library.core.plugin.f_2
import com.instabug.library.util.TimeUtils
import java.util.concurrent.TimeUnit

class SessionFilter(
    private val patternIndex: Int
) : EventFilter<List<Pair<String, SyncStatus>>> {

    override fun filter(sessions: List<Pair<String, SyncStatus>>): List<Pair<String, SyncStatus>> {
        return when (patternIndex) {
            // Holds back a small batch while the window since the last sync is still open.
            0 -> {
                val ids = SessionIds.ids(sessions)
                // Example: with minSessions 5, lastSyncTime ten minutes ago and windowMinutes 30,
                // three sessions yield an empty list unless crash reporting is enabled. A
                // lastSyncTime of -1 lets them through, and elapsed time is truncated to whole
                // minutes.
                if (ids.size < CrashPrivacy.minSessions) {
                    val elapsed = TimeUtils.currentTimeMillis() - CrashPrivacy.lastSyncTime
                    if (CrashPrivacy.lastSyncTime != -1L && CrashPrivacy.windowMinutes > TimeUnit.MILLISECONDS.toMinutes(elapsed) && !CrashPrivacy.isCrashReportingEnabled())
                        emptyList()
                    else sessions
                } else sessions
            }
            // Marks offline sessions as offline again only when every data source agrees,
            // then appends the sessions already ready for sync.
            1 -> {
                val ids = SessionIds.ids(
                    sessions.filter { it.second == SyncStatus.OFFLINE }
                )

                // Each source is queried on Executors2 with the offline ids, and get() blocks
                // until every answer arrives. The answers are grouped by id and ANDed, so a single
                // false vote excludes that id.
                val dataSources = synchronized(f_2.a_3) {
                    try {
                        // Sources are read under the lock on f_2.a_3, and only when the check on
                        // f_2 passes. Otherwise the list of sources is empty.
                        if (f_2.c("getFeaturesSessionLazyDataProvider()"))
                            f_2.b.filterIsInstance<SessionDataSource>()
                        else
                            ArrayList<SessionDataSource>()
                    } catch (e: Throwable) {
                        // Any failure while reading sources is logged and treated as having no
                        // sources.
                        IBGLogger.e("couldn't getFeaturesSessionLazyDataProvider${e.message}", "IBG-Core", e)
                        ArrayList<SessionDataSource>()
                    }
                }.map { provider ->
                    Executors2.submit(CallableTask(11, provider, ids))
                }.map { it.get() as Map<String, Boolean> }.asSequence().flatMap { map ->
                    map.entries
                }.groupBy { entry ->
                    entry.key
                }.mapValues { (_, values) ->
                    values.fold(true) { acc, entry -> acc and entry.value }
                }.toMutableMap()

                // Ids that no source answered for count as approved, so with no sources every
                // offline session is kept.
                dataSources.putAll(
                    (ids - dataSources.keys).associateWith { true }
                )

                // Example: offline a and b, ready c, with replies {a:true} and {a:false}. Then a
                // is dropped and b defaults to true, giving [(b, OFFLINE), (c, READY_FOR_SYNC)].
                dataSources.filterValues { it }
                    .map { (key, _) -> Pair(key, SyncStatus.OFFLINE) } +
                    sessions.filter { it.second == SyncStatus.READY_FOR_SYNC }
            }
            2 -> sessions
            // Offline filter, then the registered filter; the limit filter only decides when that one drops everything.
            else -> {
                var snapshot = SessionIds.OFFLINE_FILTER.filter(sessions)
                val limited = ComponentLocator.getRegistryLazy().value.filter(snapshot)
                if (limited.isEmpty())
                    // The registry filter's contents are never returned; only its emptiness
                    // matters. If the limit filter then also yields nothing, the result is empty.
                    // Otherwise the whole offline-checked snapshot is returned.
                    SessionIds.LIMIT_FILTER.filter(snapshot)
                        .takeIf { it.isEmpty() }
                        ?.let { snapshot = it }
                snapshot
            }
        }
    }
}
