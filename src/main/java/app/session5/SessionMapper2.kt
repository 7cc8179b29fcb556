/*
 * Function objects selected by providerId for use in collection pipelines. Ids 0 and 2 expose the
 * entries or values of an id-to-flag map, and id 3 reads the key of a FeatureEntry. Id 1 carries
 * out the side effects of a finished sync. Each input is cast to the type its branch expects, so
 * passing another type throws ClassCastException.
 */
package app.session5

import app.capture.SessionRepositoryProvider
import app.events.SyncFailureEvent
import app.lifecycle2.QuinaryExecutor
import app.session3.FeatureEntry
import app.session3.SyncStatus

class SessionMapper2(private val providerId: Int) :
    Function1<Any?, Any?> {

    companion object {
        @JvmField
        val entries: SessionMapper2 = SessionMapper2(0)

        @JvmField
        val markSynced: SessionMapper2 = SessionMapper2(1)

        @JvmField
        val values: SessionMapper2 = SessionMapper2(2)

        @JvmField
        val sessionIds: SessionMapper2 = SessionMapper2(3)
    }

    override fun invoke(input: Any?): Any? =
        when (providerId) {
            0 -> {
                val sessionMap = input as Map<String, Boolean>
                sessionMap.entries
            }
            1 -> {
                val ids = input as List<String>
                val repository =
                    SessionSyncUtils.providerForModule.value as SessionRepositoryProvider

                // Asks the repository to move these ids from READY_FOR_SYNC to SYNCED. The same
                // ids are then passed to clearSessions, and a SyncFailureEvent carrying them is
                // dispatched, in that order.
                repository.changeSyncStatus(
                    SyncStatus.READY_FOR_SYNC,
                    SyncStatus.SYNCED,
                    ids
                )

                SessionSyncUtils.clearSessions(ids)

                QuinaryExecutor.getInstance().dispatchEvent(
                    SyncFailureEvent(ids)
                )

                // Returns Unit because this branch runs only for its side effects.
                Unit
            }
            2 -> {
                val sessionMap = input as Map<String, Boolean>
                sessionMap.values
            }
            else -> {
                // The input here must be a FeatureEntry, and only its key is returned.
                val sessionId = input as FeatureEntry
                sessionId.key
            }
        }
}
