/*
 * Promotes offline sessions to ready-for-sync once a caller-supplied filter has vetted them. The
 * repository comes from the lazily resolved dataProvider and is cast to SessionRepositoryProvider
 * at each use.
 */
package app.session5

import app.capture.SessionRepositoryProvider
import app.session3.SyncStatus

object OfflineSessionSync : ServiceHolder {

    @JvmField
    val dataProvider: Lazy<Any?> = lazy(ServiceProvider.SESSION_REPOSITORY)

    // Moves the offline sessions that pass the filter to ready-for-sync.
    fun sync(filter: EventFilter) {
        // Both offline and ready-for-sync sessions are passed to the filter. An empty result ends
        // the call early with no repository change.
        val expired = filter.filter(
            (dataProvider.value as SessionRepositoryProvider)
                .getSessionsByStatus(
                    arrayOf(
                        SyncStatus.OFFLINE,
                        SyncStatus.READY_FOR_SYNC
                    )
                )
        )
            .let { results ->
                if (results.isNotEmpty()) results as List<Pair<String, SyncStatus>> else null
            }
            ?: return

        // Only entries whose status is still OFFLINE are moved, and ready-for-sync entries
        // returned by the filter are left alone. No update call is made when no offline ids
        // remain.
        expired
            .filter { (_, status) ->
                status == SyncStatus.OFFLINE
            }
            .map { it.first }
            .takeIf { it.isNotEmpty() }
            ?.let {
                (dataProvider.value as SessionRepositoryProvider)
                    .changeSyncStatus(
                        SyncStatus.OFFLINE,
                        SyncStatus.READY_FOR_SYNC,
                        it
                    )
            }
    }
}
