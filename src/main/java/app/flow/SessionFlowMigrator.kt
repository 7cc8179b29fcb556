/*
 * Moves flows between sessions when it is invoked with a pair of the current `SessionInfo` and an
 * optional previous one. All of this is skipped unless `config` reports the feature as enabled.
 * First, this launch's unended flows get the core session id if they have none, and are then bound
 * to the current session id. Next, it finds the previous session id, using a `SessionLookup` when
 * the pair gives none. For that session it records the total flow count, trims its flows to the
 * newest `maxFlowCount` and records how many were dropped. Flows of every other session are then
 * trimmed to one shared limit. Last, it may submit a background task. Database failures are
 * reported and then skipped.
 */
package app.flow

import android.content.ContentValues
import app.appflow.AppFlowTracker
import app.callback2.ErrorCallback
import componentlocator.ComponentLocator
import app.flow.cache.ReadinessProbe
import app.flows.AppConfigSource
import app.flows.PrefsFlowConfig
import app.quavitro.MultiRoleHandler
import app.session.SessionRecord
import app.session2.FeatureToggles
import app.session5.BackgroundExecutors
import app.session5.SessionIds
import app.sessiondb.SessionLookup
import app.sessioninfo.SessionInfo
import app.sessionmanager.DefaultSessionManager
import app.text.Strings

class SessionFlowMigrator(
    val context: AppFlowTracker,
    val config: AppConfigSource,
    val sessionState: ReadinessProbe?,
    val limit: FeatureToggles?,
) : PrefCollectorStateD {

    /**
     * Once the feature check sets this to null, the whole method does nothing but return.
     */
    override fun invoke(param: Any?): Any? {
        var pair: Pair<*, *>? = param as Pair<*, *>
        if (!(config as PrefsFlowConfig).isFeatureEnabled()) {
            pair = null
        }
        if (pair != null) {
            // The first element must be a non-null `SessionInfo`; only the second may be absent.
            val currentSessionId: String = (pair.first as SessionInfo).id
            val previousSession = pair.second as SessionInfo?
            var previousSessionId = previousSession?.id
            val flowStore = context.flowStore
            val sessionManager = context.sessionManager
            val flags = context.featureFlags as PrefsFlowConfig
            if (flags.isFeatureEnabled()) {
                // The core id comes from the manager's current session; if there is none, stamping
                // is skipped, but binding below still happens.
                val coreSessionId = (sessionManager as DefaultSessionManager).currentSession?.coreSessionId
                if (coreSessionId != null) {
                    // Set first_core_session_id for active flows that don't have a core session reference yet
                    val launchId = context.getAppLaunchId()
                    runCatching {
                        val database = flowStore.database()
                        val values = ContentValues()
                        values.put("first_core_session_id", coreSessionId)
                        // Rows that already have a `first_core_session_id` keep it, so the first
                        // core session that sees a flow is the one stored.
                        database.update(
                            "apm_flow",
                            values,
                            "first_core_session_id IS NULL AND apm_flow.app_launch_id = ? AND apm_flow.is_ended = 0",
                            arrayOf(launchId),
                        )
                    }.onFailure { flowStore.reportError("set active flows coreSessionId", it) }
                        .getOrDefault(0)
                }
                // Bind the launch's active flows to the current session.
                val launchId = context.getAppLaunchId()
                // This runs after stamping and sets the current session id on every unended flow
                // of this launch.
                runCatching {
                    val database = flowStore.database()
                    val values = ContentValues()
                    values.put("apm_session_id", currentSessionId)
                    database.update(
                        "apm_flow",
                        values,
                        "apm_flow.app_launch_id = ? AND apm_flow.is_ended = 0",
                        arrayOf(launchId),
                    )
                }.onFailure { flowStore.reportError("migrate app flows", it) }
                    .getOrNull()
            }

            if (flags.isFeatureEnabled()) {
                if (previousSessionId == null) {
                    // Without a previous session id, look it up from the session store.
                    val holder = (sessionManager as DefaultSessionManager).sessionHolder
                    val handler = holder.value as MultiRoleHandler
                    // If the lookup throws, the error goes to the handler's `ErrorCallback` and
                    // the id stays null, so no counting or trimming happens.
                    val lookup = SessionLookup(holder, currentSessionId)
                    val record = try {
                        lookup.execute()
                    } catch (e: Exception) {
                        (handler.callback as ErrorCallback).onError(e)
                        null
                    }
                    previousSessionId = (record as SessionRecord?)?.id
                }
                if (previousSessionId != null) {
                    val errorHandler = context.errorHandler
                    val totalFlowCount = runCatching {
                        flowStore.database()
                            .rawQuery("SELECT COUNT(*) FROM apm_flow WHERE apm_session_id = ?", arrayOf(previousSessionId))
                            ?.use { cursor -> cursor.takeIf { it.moveToFirst() }?.getInt(0) ?: 0 }
                    }.onFailure { flowStore.reportError("get app flows count", it) }
                        .getOrNull()
                    errorHandler.putCount(previousSessionId, totalFlowCount ?: 0, "apm_flow_total_count")

                    val maxFlowCount = flags.maxFlowCount()
                    // This keeps the `maxFlowCount` highest ids of the previous session. With ids
                    // 1 to 12 and a limit of 10, ids 3 to 12 stay, 1 and 2 are deleted, and
                    // `droppedFlows` is 2.
                    val droppedFlows = runCatching {
                        flowStore.database().delete(
                            "apm_flow",
                            "apm_session_id = ? AND id NOT IN (SELECT id FROM apm_flow WHERE apm_session_id = ? ORDER BY id DESC LIMIT ?)",
                            arrayOf(previousSessionId, previousSessionId, maxFlowCount.toString()),
                        )
                    }.onFailure { flowStore.reportError("trim app flows", it) }
                        .getOrNull() ?: 0
                    // A failed delete counts as 0, so nothing is recorded or logged.
                    if (droppedFlows > 0) {
                        errorHandler.putCount(previousSessionId, droppedFlows, "apm_flow_dropped_count")
                        // `%R` in the message is replaced by the dropped count.
                        context.logger.log(Strings.replace("Flows dropped count: %R", "%R", droppedFlows.toString()))
                    }

                    // Keep only the newest flows of all other sessions.
                    val otherSessionsLimit = flags.limitsProvider.applyLimit(flags.requestLimitProp).toInt()
                    // `!= ?` never matches NULL in SQL, so sessionless rows are added explicitly.
                    // The limit covers all of these rows together, keeping the highest ids across
                    // every non-current session at once, including the previous session's already
                    // trimmed rows.
                    runCatching {
                        flowStore.database().delete(
                            "apm_flow",
                            "(apm_session_id != ? OR apm_session_id IS NULL)  AND id NOT IN (SELECT id FROM apm_flow WHERE (apm_session_id != ? OR apm_session_id IS NULL) ORDER BY id DESC LIMIT ?)",
                            arrayOf(currentSessionId, currentSessionId, otherSessionsLimit.toString()),
                        )
                    }.onFailure { flowStore.reportError("trim app flows", it) }
                        .getOrNull()
                }
            }

            val toggles = limit
            val probe = sessionState
            // The task is submitted only when the probe exists and is ready and `limit` is
            // non-null.
            if ((if (probe != null && probe.ready) toggles else null) != null) {
                val filter = SessionIds.fallbackFilter
                val locator = ComponentLocator
                BackgroundExecutors.instance.submit(filter)
            }
        }
        // The result is always `Unit`, even when the pair was ignored.
        return Unit
    }
}
