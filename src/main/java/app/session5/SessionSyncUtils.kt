/*
 * Shares lazily created stores and configuration across the sync code, and removes sessions.
 * clearSyncedSessions passes the ids of SYNCED sessions to clearSessions. clearSessions first
 * waits on one ClearSessionsTask for each item of f_2.f() and then deletes those sessions from the
 * store.
 */
package app.session5

import com.instabug.library.core.plugin.f_2
import app.executor.Executors2
import app.session3.SyncStatus
import storage.ClearSessionsTask
import app.capture.DiagnosticsDefaults

object SessionSyncUtils {

    @JvmField
    val sessionsStore = lazy { FileSelector.sessionsStore() }

    @JvmField
    val configurations = lazy { FileSelector.configurations() }

    @JvmField
    val keyHolder = lazy { FileSelector.keysHolder() }

    @JvmField
    val featureFlagsStore = lazy { FileSelector.featuresFlagsStore() }

    @JvmStatic
    fun clearSyncedSessions() {
        (sessionsStore.value as DiagnosticsDefaults).getSessionPairs(SyncStatus.SYNCED).map {
            it.first
        }.let(::clearSessions)
    }

    @JvmStatic
    fun clearSessions(sessionIds: List<String>) {
        // All tasks are submitted before any is awaited. If one get throws, deleteSessions is
        // never reached and the stored sessions remain.
        f_2.f().map {
            Executors2.submitTask(ClearSessionsTask(it, sessionIds, 1))
        }.forEach { it.get() }

        (sessionsStore.value as DiagnosticsDefaults).deleteSessions(sessionIds)
    }
}
