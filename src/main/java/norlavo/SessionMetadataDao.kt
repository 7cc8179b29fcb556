package norlavo

import android.util.Log.ERROR
import app.core7.joinParenthesized
import app.core7.query
import app.core7.toQueryItems
import app.support2.getLong
import app.support2.getNonNullString
import app.support2.getResultOr
import app.support2.logResult
import com.google.android.gms.internal.measurement.r4_2
import database.CursorHolder
import database.Database
import database.QueryArg
import util.ListUtils

/**
 * With a null database, every read returns an empty list and every write does nothing.
 */
internal class SessionMetadataDao(private val sessionMetadataDatabase: Database?) {

    /**
     * gets all session replay metadata records.
     */
    val allSessions: List<SessionMetadata>
        get() = runCatching {
            // use closes the cursor even if reading throws. Any failure yields an empty list.
            sessionMetadataDatabase?.query("session_replay_metadata")?.use { it.readSessions() } ?: emptyList()
        }.getResultOr(emptyList(), "Failed to query SR sessions")

    /**
     * gets all session replay metadata records matching the given statuses.
     *
     * @param statuses the session statuses to filter by.
     */
    fun getSessionsByStatus(vararg statuses: String): List<SessionMetadata> {
        return runCatching {
            val statusList = statuses.toList()
            // Statuses are bound as query arguments, not written into the SQL text.
            sessionMetadataDatabase?.query(
                "session_replay_metadata",
                selection = ("status IN " + joinParenthesized(statusList)) to statusList.toQueryItems()
            )?.use { it.readSessions() } ?: emptyList()
        }.getResultOr(emptyList(), "Failed to query SR sessions metadata by status")
    }

    /**
     * deletes a session replay metadata record based on the session id
     *
     * @param uuid the session id to delete.
     */
    fun deleteSession(uuid: String) {
        // Failures are logged and never thrown, so callers cannot tell whether the row was
        // deleted.
        runCatching {
            sessionMetadataDatabase?.delete(
                "session_replay_metadata",
                "suuid = ?",
                ListUtils.listOf(QueryArg(uuid, true))
            )
        }.logResult(ERROR, "Failed to delete SR session metadata")
    }

    /**
     * updates the session status of a session replay metadata record.
     *
     * @param uuid the session id to update.
     * @param status the new status to update the session to.
     */
    fun updateSessionStatus(uuid: String, status: String?) {
        runCatching {
            // Only the status column is updated. A null status is passed through as is.
            val contentValues = r4_2(6).apply {
                w("status", status, true)
            }
            sessionMetadataDatabase?.update(
                "session_replay_metadata",
                contentValues,
                "suuid = ?",
                ListUtils.listOf(QueryArg(uuid, true))
            )
        }.logResult(ERROR, "Failed to update SR session metadata status")

    }

    private fun CursorHolder.readSessions(): ArrayList<SessionMetadata> {
        val sessions = ArrayList<SessionMetadata>()
        // Reads every remaining row, in the order the cursor returns them.
        while (cursor.moveToNext()) {
            val uuid = getNonNullString("suuid")
            val startTime = getLong("start_time")
            // partial_id is narrowed to 32 bits and then read as unsigned. A stored -1 becomes
            // 4294967295, and higher bits are dropped.
            val partialId = getLong("partial_id").toInt().toUInt()
            val status = getNonNullString("status")
            sessions.add(SessionMetadata(partialId, startTime, uuid, status))
        }
        return sessions
    }

}
