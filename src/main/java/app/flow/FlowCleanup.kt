package app.flow

import app.appflow.AppFlowTracker
import app.flows.PrefsFlowConfig

class FlowCleanup(
    val context: AppFlowTracker,
    val kind: Int,
) : PrefCollectorStateD {

    override fun invoke(param: Any?): Any? {
        // A kind of 0 drops dangling flows. Any other value clears the whole table.
        when (kind) {
            0 -> kind0()
            else -> kind1()
        }
        return Unit
    }

    /**
     * Drops flows that are not bound to a session and belong to another
     * launch or have already ended. Runs only when the feature is enabled.
     */
    private fun kind0() {
        if ((context.featureFlags as PrefsFlowConfig).isFeatureEnabled()) {
            val flowStore = context.flowStore
            val launchId = context.getAppLaunchId()
            // A failed delete is reported to the flow store and swallowed, so invoke still returns
            // Unit.
            runCatching {
                flowStore.database().delete(
                    "apm_flow",
                    "apm_session_id IS NULL AND (app_launch_id != ? OR is_ended == 1)",
                    arrayOf(launchId),
                )
            }.onFailure { flowStore.reportError("drop dangling flows", it) }
                .getOrNull()
        }
    }

    /**
     * Clears all app flows.
     */
    private fun kind1() {
        val flowStore = context.flowStore
        runCatching {
            // Unlike kind0, this runs without checking isFeatureEnabled.
            flowStore.database().execSQL("DELETE FROM apm_flow")
        }.onFailure { flowStore.reportError("clear app flows", it) }
    }
}
