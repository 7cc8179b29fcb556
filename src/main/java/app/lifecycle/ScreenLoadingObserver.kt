/*
 * Turns Activity lifecycle events into executor work: each callback builds one task holding this
 * observer, the activity and a fixed integer code, submits it and returns at once. Creation events
 * use ScreenTraceTask and also pass the event time, destruction uses MeasurementTask, and the
 * remaining events use ScreenLoadingTask with the ActivityMetadata. The constructor fields are
 * public, so any task given this observer can reach the shared executor, store, provider, registry
 * and tracker.
 */
package app.lifecycle

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler

import app.core6.SkipLoadingScreen
import app.dispatch9.DispatchRunnable
import app.feedback.BugStore
import app.launch2.ActivityMetadata
import app.lifecycle4.ActivityCallback
import app.locale.MeasurementTask
import app.uiloading.ScreenRegistry

import tracing.AppLog

import java.util.concurrent.Executor

import rm.AppStateProvider

class ScreenLoadingObserver(
    val executor: Executor,
    val handlerProvider: BugStore,
    val config: AppStateProvider,
    @JvmField val screenLoadingRepo: ScreenRegistry,
    @JvmField val tracker: AppLog
) :
    ActivityCallback {

    companion object {
        @JvmStatic
        fun isEligible(observer: ScreenLoadingObserver, activity: Activity): Boolean {
            if (activity !is SkipLoadingScreen) {
                if (observer.config.isEnabled()) {
                    return true
                }
            }
            return false
        }
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
        config: ActivityMetadata,
        time: Long
    ) {
        // The creation time is passed into the task, so the work records when the event happened
        // rather than when the executor gets to it.
        executor.execute(
            ScreenTraceTask(this, activity, this, activity, time, config, 0)
        )
    }

    override fun onActivityStarted(activity: Activity, config: ActivityMetadata) {
        executor.execute(
            ScreenLoadingTask(this, activity, this, activity, config, 2)
        )
    }

    override fun onActivityResumed(activity: Activity, config: ActivityMetadata) {
        executor.execute(
            ScreenLoadingTask(this, activity, this, activity, config, 4)
        )
    }

    override fun onActivityStopped(activity: Activity, config: ActivityMetadata) {
        executor.execute(
            ScreenLoadingTask(this, activity, this, activity, config, 7)
        )
    }

    override fun onActivityPostCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
        config: ActivityMetadata,
        time: Long
    ) {
        executor.execute(
            ScreenTraceTask(this, activity, this, activity, time, config, 1)
        )
    }

    override fun onActivityPreCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
        config: ActivityMetadata
    ) {
        executor.execute(
            ScreenLoadingTask(this, activity, this, activity, config, 1)
        )
    }

    override fun onActivityPaused(activity: Activity, config: ActivityMetadata) {
        executor.execute(
            ScreenLoadingTask(this, activity, this, activity, config, 3)
        )
    }

    override fun onActivitySaveInstanceState(activity: Activity, config: ActivityMetadata) {
        executor.execute(
            ScreenLoadingTask(this, activity, this, activity, config, 5)
        )
    }

    /**
     * Below API 29, createHandler must return an android Handler, or the cast throws
     * ClassCastException before anything is submitted.
     */
    override fun onActivityDrawn(
        activity: Activity,
        config: ActivityMetadata,
        time: Long
    ) {
        // Below API 29 the drawn event is also posted to the front of the handler's queue.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            (handlerProvider.createHandler() as Handler).postAtFrontOfQueue(
                DispatchRunnable(8, this, activity)
            )
        }

        // This submission runs on every API level, after the optional front-of-queue post, so
        // below API 29 a drawn event goes down both paths.
        executor.execute(
            ScreenLoadingTask(this, activity, this, activity, config, 6)
        )
    }

    /**
     * Destruction is the only event routed to MeasurementTask, and it is given no
     * ActivityMetadata.
     */
    override fun onActivityDestroyed(activity: Activity, config: ActivityMetadata) {
        executor.execute(
            MeasurementTask(this, activity, this, activity, 12)
        )
    }
}
