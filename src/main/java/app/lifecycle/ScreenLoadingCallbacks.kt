/*
 * Activity callback that handles only destruction: it wraps itself in a DispatchRunnable and
 * submits that to the executor, leaving when and on which thread it runs up to the executor.
 */
package app.lifecycle

import android.app.Activity

import app.concurrent.DispatchRunnable
import app.launch2.ActivityMetadata
import app.lifecycle4.ActivityCallback
import app.bridge2.ProxyHandler

import tracing.AppLog

import java.util.concurrent.Executor

import rm.AppStateProvider

class ScreenLoadingCallbacks(
    val screenRepo: AppStateProvider,
    proxy: ProxyHandler,
    val executor: Executor,
    val tracker: AppLog

) :
    ActivityCallback {
    override fun onActivityDestroyed(
        activity: Activity,
        config: ActivityMetadata
    ) {
        executor.execute(
            DispatchRunnable(this, this)
        )
    }
}
