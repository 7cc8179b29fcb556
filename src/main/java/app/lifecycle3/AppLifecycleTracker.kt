/*
 * Posts session events as the app moves between foreground and background, and queues timing work
 * around the rating dialog activity. The single shared instance serves as both activity lifecycle
 * and component callbacks. The companion flag pendingResume links the callbacks: trigger posts a
 * SessionEvent and sets the flag, and the next onActivityResumed posts one StartupEvent and clears
 * it. When a resumed or destroyed activity's trimmed simple name matches the rating dialog
 * wrapper, a timed action goes to the named rating dialog executor.
 */
package app.lifecycle3

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import app.core5.KeyProvider
import app.di2.ServiceLocator
import app.executor.Executors2
import app.session3.RatingDialogClosedAction
import app.session3.SessionWorker
import componentlocator.ComponentLocator
import ratingactions.TimedRatingAction
import signals.SessionEvent
import signals.StartupEvent
import work.tasks.TaskRunnable

/**
 * Activity and memory lifecycle callbacks that post app state events and time the
 * Play Core rating dialog activity.
 */
class AppLifecycleTracker :
    Application.ActivityLifecycleCallbacks,
    ComponentCallbacks2 {

    companion object {
        @JvmField
        val instance = AppLifecycleTracker()

        // Set when the next resumed activity should post a start event.
        @JvmField
        var pendingResume = true

        @JvmStatic
        fun trigger(isForeground: Boolean) {
            CrashIdentity.post(SessionEvent(1, isForeground), false)
            pendingResume = true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Casts the locator's worker to SessionWorker, so any other type throws ClassCastException
        // inside this lifecycle callback.
        val worker = ComponentLocator.worker.value as SessionWorker
        worker.executor.execute(TaskRunnable(18, worker, activity))
    }

    override fun onActivityDestroyed(activity: Activity) {
        val worker = ComponentLocator.worker.value as SessionWorker
        val simpleName = activity::class.simpleName
        // Monotonic microseconds (nanoTime / 1000) measure durations, while wall-clock
        // microseconds (millis * 1000) place the event in time; for example, 1,500 ms becomes
        // 1,500,000 µs.
        val nowMicros = System.nanoTime() / 1000
        val wallMicros = System.currentTimeMillis() * 1000
        // Anonymous classes have a null simpleName, so the null check comes before trim.
        if (simpleName != null && simpleName.trim() == "PlayCoreDialogWrapperActivity") {
            val action = RatingDialogClosedAction(worker, nowMicros, wallMicros)
            Executors2.runOnExecutor(TaskRunnable(worker, action), "RATING_DIALOG_EXECUTOR")
        }
        val holder = ServiceLocator.core
        val ordinal = KeyProvider.instance.holder
        // A zero count posts a foreground SessionEvent and re-arms the start event.
        if (ordinal.count == 0) {
            trigger(isForeground = true)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // no-op
    }

    override fun onActivityResumed(activity: Activity) {
        // Only the first resume after a trigger posts StartupEvent. Clearing the flag stops later
        // resumes from posting again until trigger runs.
        if (pendingResume) {
            CrashIdentity.post(StartupEvent(1), false)
            pendingResume = false
        }
        val worker = ComponentLocator.worker.value as SessionWorker
        val simpleName = activity::class.simpleName
        val nowMicros = System.nanoTime() / 1000
        if (simpleName != null && simpleName.trim() == "PlayCoreDialogWrapperActivity") {
            // Unlike the destroy path, only the monotonic timestamp is passed, with the constant
            // 1.
            val action = TimedRatingAction(worker, nowMicros, 1)
            Executors2.runOnExecutor(TaskRunnable(worker, action), "RATING_DIALOG_EXECUTOR")
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // no-op
    }

    override fun onActivityStarted(activity: Activity) {
        // no-op
    }

    override fun onActivityStopped(activity: Activity) {
        val holder = ServiceLocator.core
        val ordinal = KeyProvider.instance.holder
        if (ordinal.count == 0) {
            trigger(isForeground = true)
        }
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        // no-op
    }

    override fun onLowMemory() {
        // no-op
    }

    override fun onTrimMemory(level: Int) {
        // Trim levels from UI_HIDDEN upward, which mean the UI is no longer visible, post a
        // background session event and re-arm pendingResume.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            trigger(isForeground = false)
        }
    }
}
