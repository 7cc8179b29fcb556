/*
 * Holds the shared SessionFilter instances, one for each pattern index from 0 to 3. It also
 * provides a helper that extracts session ids from (id, status) pairs in input order.
 */
package app.session5

import app.session3.SyncStatus

object SessionIds {
    @JvmField
    val LIMIT_FILTER: SessionFilter = SessionFilter(0)

    @JvmField
    val OFFLINE_FILTER: SessionFilter = SessionFilter(1)

    @JvmField
    val REGISTRY_FALLBACK_FILTER: SessionFilter = SessionFilter(2)

    @JvmField
    val FALLBACK_FILTER: SessionFilter = SessionFilter(3)

    @JvmStatic
    fun ids(sessions: List<Pair<String, SyncStatus>>): ArrayList<String> {
        // The list is presized to the input length, so adding every id never grows it. Duplicate
        // ids are kept.
        val ids =
            ArrayList<String>(
                sessions.size
            )

        for (session in sessions) {
            ids.add(session.first)
        }

        return ids
    }
}
