/*
 * Reads session spans from a cursor that has one row per span attribute, and folds consecutive
 * rows with the same span id into one SessionSpanModel. Rows of the same span must be adjacent,
 * since a repeated id after a different one starts a new span. A null or empty cursor yields null
 * rather than an empty list.
 */
package app.mapping

import android.database.Cursor
import app.database.CursorMapper
import app.spans.SessionSpanModel

internal class SessionCursorMapper : CursorMapper {
    override fun map(cursor: Cursor?): ArrayList<SessionSpanModel>? = cursor?.takeIf { it.moveToFirst() }?.run {
        val spans = ArrayList<SessionSpanModel>()
        // -1 as no span id has been read yet
        var lastSpanId: Long = -1

        var sessionSpanModel: SessionSpanModel? = null
        var sessionSpanAttributesMap: HashMap<String, String?>? = null

        // Column indexes are looked up once before the loop, and a missing column makes
        // getColumnIndexOrThrow throw.
        val columnIndexId = getColumnIndexOrThrow("id")
        val columnIndexName = getColumnIndexOrThrow("name")
        val columnIndexStartTimestamp = getColumnIndexOrThrow("start_time_stamp_mu")
        val columnIndexStartTime = getColumnIndexOrThrow("start_time_mu")
        val columnIndexEndTime = getColumnIndexOrThrow("end_time_mu")
        val columnIndexEndingReason = getColumnIndexOrThrow("end_reason")
        val columnIndexBackground = getColumnIndexOrThrow("is_background")
        val columnIndexCoreSession = getColumnIndexOrThrow("first_core_session_id")
        val columnIndexAttrKey = getColumnIndexOrThrow("key")
        val columnIndexAttrValue = getColumnIndexOrThrow("value")

        do {
            val spanId = getLong(columnIndexId)

            if (lastSpanId != spanId) {
                // Resetting sessionSpanAttributesMap for a new span
                sessionSpanAttributesMap = hashMapOf()
                // The model gets the same map instance that later rows fill, so attributes read
                // after construction still appear in this span.
                sessionSpanModel = SessionSpanModel(
                    name = getString(columnIndexName),
                    startTimestamp = getLong(columnIndexStartTimestamp),
                    startTime = getLong(columnIndexStartTime),
                    endTime = getLong(columnIndexEndTime).takeIf { !isNull(columnIndexEndTime) },
                    endReason = getInt(columnIndexEndingReason),
                    background = getInt(columnIndexBackground) == 1,
                    firstCoreSessionId = getString(columnIndexCoreSession),
                    attributes = sessionSpanAttributesMap
                )

                spans.add(sessionSpanModel)
                lastSpanId = spanId
            }

            // just populate keys & values since all meta-data already set with the first key
            getString(columnIndexAttrKey)?.let { key ->
                getString(columnIndexAttrValue)?.let { value ->
                    sessionSpanAttributesMap?.put(key = key, value = value)
                }
            }
        } while (moveToNext())

        spans
    }
}
