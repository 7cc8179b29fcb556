/*
 * Deletes and packages the stored crash incidents of sessions. Deletion is one SQL delete on the
 * session_incident table inside runCatching. Payload building groups the rows from findIncidents
 * by session, then by crash type, into JSON arrays of incident ids, and wraps each session's
 * object in a FeatureEntry keyed "cd".
 */
package app.incident

import app.core7.joinParenthesized
import app.core7.toQueryItems
import app.logentry.EventBatch
import app.process.SessionDataCollector
import app.session3.FeatureEntry
import crash.CrashType
import database.Database
import di.factory.ServiceLocator
import org.json.JSONArray
import org.json.JSONObject

internal object IncidentRepository : SessionDataCollector {

    /**
     * Always returns null.
     */
    override fun findSession(sessionId: String): EventBatch? = null

    override fun deleteIncidentsBySessionIds(sessionsIds: List<String>) {
        // Resolves the incidents store from the service locator
        ServiceLocator.sessionIncidentsDao
        // The IN list comes from joinParenthesized and the ids are passed separately as query
        // items; a failure goes to logFailure with Unit.
        runCatching {
            Database.getInstance()
                .delete(
                    "session_incident",
                    "session_id IN ${sessionsIds.joinParenthesized}",
                    sessionsIds.toQueryItems()
                )
        }.logFailure(
            Unit,
            "Failed to delete incidents by sessions ids "
        )
    }

    override fun buildIncidentPayloads(sessionsIds: ArrayList<String>): Map<String, FeatureEntry> {
        // Resolves the incidents store from the service locator
        ServiceLocator.sessionIncidentsDao
        val incidentsBySession = findIncidents(sessionsIds).groupBy { it.sessionId }

        val sessionIncidentPayloads = incidentsBySession.mapValues { (_, sessionEvents) ->
            val eventsGroupedByType = sessionEvents.groupBy { it.incidentType }

            // The when is an expression, so it must cover every CrashType; a new type will not
            // compile here until it is given a key.
            val eventsGroupedById = eventsGroupedByType.mapKeys { (eventType, _) ->
                when (eventType) {
                    CrashType.NDKCrash -> "ndkc"
                    CrashType.BG_ANR -> "bg_anr"
                    CrashType.LorsaRix -> "fh"
                    CrashType.ANR -> "anr"
                    CrashType.NonFatalCrash -> "nf"
                    CrashType.FatalCrash -> "f"
                    CrashType.Termination -> "ats"
                }
            }

            val incidentIds = eventsGroupedById.mapValues { (_, events) ->
                events.mapNotNull {
                    // Incidents without an id are dropped, so a type's list can end up empty.
                    it.incidentId ?: return@mapNotNull null
                }
            }

            val payload = JSONObject()

            incidentIds.forEach { (eventId, eventBlobs) ->
                val blob = eventBlobs.ifEmpty { null } ?: return@forEach
                payload.put(eventId, JSONArray(blob))
            }

            FeatureEntry(
                key = "cd",
                data = payload
            )
        }

        // For ids [a, b] with incidents only for a, b still gets a "cd" entry holding an empty
        // JSONObject.
        val sessionsWithoutIncident = (sessionsIds - sessionIncidentPayloads.keys).associateWith {
            FeatureEntry(
                key = "cd",
                data = JSONObject()
            )
        }

        return sessionsWithoutIncident + sessionIncidentPayloads
    }
}
