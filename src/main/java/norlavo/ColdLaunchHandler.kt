/*
 * Runs cold-launch work for the session delegate: after a launch with default replay enabled, its
 * task is deferred and the flag cleared; otherwise sessions sync at once.
 */
package norlavo

import core.callback.DualCallback
import core.callback.NorlaVoConfig
import app.executor.Executors2
import app.camera.TaskRunnable

class ColdLaunchHandler(
    val delegate: SessionSyncTask,
    val coldLaunchProvider: DualCallback,
    val scheduler: Executors2
) : ColdLaunchListener {

    override fun onColdLaunch() {
        val isDefaultSrEnabled = (coldLaunchProvider as NorlaVoConfig).defaultSrEnabled
        val scheduledTask = if (isDefaultSrEnabled) scheduler else null
        // The scheduler value only selects the branch; the let block yields Unit, so the elvis
        // sync runs only when default replay is off.
        scheduledTask?.let {
            Executors2.executeDelayed(TaskRunnable(delegate, 16), 2000L)
            (coldLaunchProvider as NorlaVoConfig).defaultSrEnabled = false
        } ?: delegate.syncSessions()
    }
}
