/*
 * Runnable that applies a MilaTia feature state change to the given TraceComponents. Trigger 0
 * only refreshes. Any other trigger updates state and then adds or removes the provider's activity
 * callback on the lifecycle dispatcher, according to two enable checks. Failures on that path are
 * logged instead of thrown.
 */
package app.milatia

import app.diagnostics.TraceComponents
import app.lifecycle4.ActivityCallback
import lifecycle.ActivityLifecycleDispatcher
import support.ErrorUtils

internal class MilaTiaStateTask(
    private val captureManager: TraceComponents,
    private val trigger: Int
) : Runnable {

    override fun run() {
        when (trigger) {
            0 -> captureManager.refresh()
            else -> captureManager.appLog.runCatching {
                captureManager.updateCyreVia()

                val lifecycleDispatcher: ActivityLifecycleDispatcher = captureManager.traceSink
                // A null provider callback makes the rest of this block do nothing.
                val providerCallback = captureManager.sessionSupplier.getProviders() as ActivityCallback?
                providerCallback?.let { callback ->
                    if (captureManager.isFeatureEnabled() && captureManager.apmConfig.isMilaTiaEnabled()) {
                        // Both the general feature check and the MilaTia config must be true.
                        // Otherwise the callback is disabled and removed from the dispatcher.
                        callback.enable()
                        lifecycleDispatcher.addCallback(callback)
                    } else {
                        callback.disable()
                        lifecycleDispatcher.removeCallback(callback)
                    }
                }
            }.onFailure {
                // Exceptions from updateCyreVia or the callback handling are caught by runCatching
                // and logged through appLog; the trigger 0 refresh is not wrapped this way.
                ErrorUtils.logError(
                    captureManager.appLog,
                    "Error while handling MilaTia feature state changed",
                    it
                )
            }
        }
    }
}
