/*
 * Loads the app flows stored for one session, each joined with its attributes, and writes them
 * onto that session's record. When there are more flows than the configured request limit, they
 * are sorted with a comparator and cut to that limit. In that case the record's counters get the
 * original total and how many flows were dropped. A failure while opening, querying or parsing is
 * logged and handled as if the session had no flows.
 */
package app.flow.cache

import app.appflow.AppFlowTracker
import app.comparators.FileComparatorFactory
import app.flows.AppConfigSource
import app.flows.PrefsFlowConfig
import app.flowsource.FlowCacheSource
import app.session.SessionRecord
import app.util.CollectionUtils

class FlowCacheSourceImpl(
    private val database: AppFlowTracker,
    private val limitPolicy: AppConfigSource,
) : FlowCacheSource {

    override fun loadSessionFlows(
        sessionId: String,
        sessionCacheModel: SessionRecord,
    ) {
        val flowStore = database.flowStore
        // The catch covers opening the database as well as the query and parsing, so no failure
        // escapes this method.
        val cachedFlows = try {
            val sql =
                "SELECT apm_flow.*, apm_flow_attribute.key, apm_flow_attribute.value FROM apm_flow LEFT JOIN apm_flow_attribute ON apm_flow_attribute.flow_id = apm_flow.id WHERE apm_flow.apm_session_id = ? ORDER BY apm_flow.id"
            // The left join gives one row per attribute, or one row for a flow with none, ordered
            // by flow id; use closes the cursor even if parsing throws.
            flowStore.openDatabase().query(sql, arrayOf(sessionId)).use { cursor ->
                flowStore.cursorParser.parseFlows(cursor)
            }
        } catch (t: Throwable) {
            flowStore.logError("retrieve app flows", t)
            null
        } ?: emptyList()

        // Only sort and trim when there are more flows than the configured limit.
        val maxFlows = (limitPolicy as PrefsFlowConfig).getRequestLimit()
        // limitPolicy must be a PrefsFlowConfig, or the cast above throws.
        val sortedFlows = if (cachedFlows.size > maxFlows)
            CollectionUtils.sortedWith(cachedFlows, FileComparatorFactory(19))
        else null

        // Example: with a limit of 10 and 15 flows, the first 10 of the sorted list are kept; with
        // 8 flows the unsorted list is kept as it is.
        val limitedFlows = sortedFlows?.let { CollectionUtils.take(maxFlows, it) } ?: cachedFlows

        sessionCacheModel.apply {
            flowCountModel?.let { counters ->
                if (limitedFlows.size < cachedFlows.size) {
                    // Counters change only when flows were dropped: 15 flows and a limit of 10
                    // give total 15 and dropped 5.
                    counters.total = cachedFlows.size
                    counters.dropped = cachedFlows.size - limitedFlows.size
                }
            }
            flows = limitedFlows
        }
    }
}
