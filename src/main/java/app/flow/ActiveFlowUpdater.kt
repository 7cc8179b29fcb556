/*
 * Runs one of two flow-state updates, chosen by `kind`, each time it is invoked as a
 * `PrefCollectorStateD`. Kind 0 sets end reason 1 on the tracker. Any other kind takes a pair of a
 * background event and an optional earlier foreground event. If the time between them is above the
 * idling threshold, it marks this launch's unended `apm_flow` rows with end reason 1 as ended;
 * otherwise it resets the end reason to 0. It then clears the background flag on the launch's
 * active flows. Every path depends on `PrefsFlowConfig.isFeatureEnabled()`, and database errors go
 * to `flowStore.reportError` instead of being thrown.
 */
package app.flow

import android.content.ContentValues
import app.appflow.AppFlowTracker
import app.flows.AppConfigSource
import app.flows.PrefsFlowConfig
import app.lifecycle2.BackgroundEvent
import app.lifecycle2.ForegroundEvent

class ActiveFlowUpdater(
    val context: AppFlowTracker,
    val config: AppConfigSource,
    val kind: Int,
) : PrefCollectorStateD {

    override fun invoke(param: Any?): Any? {
        when (kind) {
            0 -> kind0()
            else -> kind1(param)
        }
        // The result is always `Unit`, whichever kind ran.
        return Unit
    }

    /**
     * Applies end reason 1 to the tracker while the feature is enabled.
     */
    private fun kind0() {
        val tracker = if ((config as PrefsFlowConfig).isFeatureEnabled()) context else null
        tracker?.setEndReason(1, true)
    }

    /**
     * Ends flows left active across a too long gap between the two events,
     * then marks the launch's active flows as not in background.
     */
    private fun kind1(param: Any?) {
        var pair: Pair<*, *>? = param as Pair<*, *>
        if (!(config as PrefsFlowConfig).isFeatureEnabled()) {
            pair = null
        }
        if (pair != null) {
            // Without a foreground event, the gap check is skipped, but the background-flag update
            // below still runs.
            val previousEvent = pair.second as ForegroundEvent?
            val events = if (previousEvent != null) Pair(pair.first, previousEvent) else null
            if (events != null) {
                val latestEvent = events.first as BackgroundEvent
                val previousTime = events.second.timestamp
                val latestTime = latestEvent.timestamp
                val flags = context.featureFlags as PrefsFlowConfig
                var idledTooLong: Boolean? = null
                if (flags.isFeatureEnabled()) {
                    // The test is strictly greater than: with a foreground time of 1000, a
                    // background time of 7000 and a threshold of 5000, the gap is 6000, so this is
                    // true; a gap of exactly 5000 is false.
                    idledTooLong = latestTime - previousTime > flags.idlingTimeThresholdProp
                    if (idledTooLong) {
                        val flowStore = context.flowStore
                        val launchId = context.getAppLaunchId()
                        runCatching {
                            val database = flowStore.database()
                            val values = ContentValues()
                            values.put("is_ended", true)
                            // Only rows whose `end_reason` column equals the string "1" are
                            // closed, and only if they belong to the current launch and are still
                            // open.
                            database.update(
                                "apm_flow",
                                values,
                                "apm_flow.app_launch_id = ? AND apm_flow.is_ended = 0 AND end_reason = ?",
                                arrayOf(launchId, 1.toString()),
                            )
                        }.onFailure { flowStore.reportError("end abandoned active app flows", it) }
                            .getOrNull()
                    }
                }
                // If the flag is off, this stays null, so neither the ended update nor the
                // end-reason reset happens.
                if (idledTooLong == false) {
                    context.setEndReason(0, null)
                }
            }

            val flowStore = context.flowStore
            // The flag is read again here, this time from `context.featureFlags` rather than from
            // `config`.
            val store = if ((context.featureFlags as PrefsFlowConfig).isFeatureEnabled()) flowStore else null
            if (store != null) {
                val launchId = context.getAppLaunchId()
                runCatching {
                    val database = store.database()
                    val values = ContentValues()
                    values.put("is_background", false)
                    // Only rows not already at "0" are written, so flows that are not in the
                    // background are left untouched.
                    database.update(
                        "apm_flow",
                        values,
                        "is_background != ? AND apm_flow.app_launch_id = ? AND apm_flow.is_ended = 0",
                        arrayOf("0", launchId),
                    )
                }.onFailure { store.reportError("set active flows background state", it) }
                    .getOrDefault(0)
            }
        }
    }
}
