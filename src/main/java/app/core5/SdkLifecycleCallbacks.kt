/*
 * Acts as the central activity and memory listener. Most activity callbacks update shared counters
 * and maps, record steps and screen events when those features are enabled, and post the state to
 * LifecycleEventBus, then forward to ServiceLocator.screensCallbacks and, on resume and destroy,
 * to AppLifecycleTracker. SdkInternalActivity instances are kept out of step recording, screen
 * events and most bus posts, but they still count toward the started counters. Per-activity state
 * lives in maps keyed by hashCode or by System.identityHashCode, and each map is filled in one
 * callback and emptied in its counterpart. onTrimMemory reacts to two trim levels, and
 * onConfigurationChanged forwards the new configuration to ConfigurationTracker.
 */
package app.core5

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import app.core4.AppConfig
import app.core4.CrashRuntime
import app.core4.PipelineHolder
import app.core6.SdkInternalActivity
import app.core7.Logger2
import app.di.Providers
import app.di2.ServiceLocator
import app.errors.ErrorReporter
import app.errors.SafeRunner
import app.executor.Executors2
import app.host.ActivityObserver
import app.host.HostActivity
import app.lifecycle2.AppStateEventPublisher
import app.lifecycle2.BackgroundEvent
import app.lifecycle2.ConfigurationTracker
import app.lifecycle2.ForegroundEvent
import app.lifecycle2.LifecycleEventBus
import app.lifecycle3.AppLifecycleTracker
import app.lifecycle3.SessionManager
import app.locale2.ActivityLocaleTracker
import app.memory.MemoryTask
import app.resume.ResumeTask
import app.runnables.CreatedActivityTask
import app.screens.ScreenEventTask
import app.session3.SessionEvent
import app.steps.StepsFlushTask
import app.sync.SyncConfig
import app.timing.PipelineTask
import componentlocator.ComponentLocator
import diagnostics.logs.EventOccurrenceTracker
import java.lang.ref.WeakReference
import java.util.Locale

class SdkLifecycleCallbacks : Application.ActivityLifecycleCallbacks,
    ComponentCallbacks2 {

    /**
     * Checked and cleared in onTrimMemory on TRIM_MEMORY_UI_HIDDEN, so the pending work runs at
     * most once each time the flag is set.
     */
    var resumeSdkPending = false
    /**
     * Set at the start of onConfigurationChanged, before its early return, and never reset in this
     * class.
     */
    var configurationChanged = false

    var timestamp: Long = 0L
    /**
     * Holds one tracker per activity hashCode. It is created in onActivityResumed and released and
     * removed in onActivityPaused.
     */
    val activityTrackers = HashMap<Int, ActivityLocaleTracker>()
    /**
     * Lets onActivityDestroyed unregister the exact tracker instance registered in
     * onActivityCreated. Both sides key by hashCode, so the lookup matches.
     */
    val fragmentCallbacks = HashMap<Int, FragmentLifecycleTracker>()
    val sessionHolder = RecordKeyProvider.instance
    /**
     * Its names map is keyed by System.identityHashCode, which ignores any hashCode override, so
     * each activity instance gets its own stable name entry.
     */
    val activityNames = ServiceLocator.activityIdTracker.value

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val names = activityNames.names
        val identityHashCode = System.identityHashCode(activity)
        // The name is stored only the first time an identity is seen, so a later create for an
        // identity already present keeps the original entry.
        if (!names.containsKey(identityHashCode)) {
            names[identityHashCode] = ActivityInfo(activity.javaClass.simpleName, activity.javaClass.name)
        }

        NotificationItemBinding.instance?.let { binding ->
            val idTracker = binding.idTracker
            if (activity !is SdkInternalActivity) {
                if (NotificationItemBinding.isStepsTrackingEnabled()) {
                    Logger2.info(TAG, "${idTracker.getActivityKey(activity)} created")
                    StepsRecorder.getInstance().record(idTracker.getActivityId(activity), "ACTIVITY_CREATED")
                }
                // Creation and start screen events are queued only when trackingMode is 2. The
                // other callbacks queue them whenever screen events are enabled.
                if (NotificationItemBinding.isScreenEventsEnabled() && binding.trackingMode == 2) {
                    val recorder = ServiceLocator.getScreenEventsRecorder()
                    val name = idTracker.getActivityKey(activity)
                    val key = idTracker.getActivityId(activity)
                    recorder.enqueue(ScreenEventTask(recorder, "ACTIVITY_CREATED", name, key, 0))
                }
                LifecycleEventBus.instance.post(ActivityLifecycleState.CREATED)
            }
        }

        // Registered with recursive set to true, so the tracker also sees fragments nested inside
        // other fragments of this activity.
        if (activity is HostActivity && activity !is SdkInternalActivity) {
            // register fragments lifecycle callbacks
            val fragmentTracker = FragmentLifecycleTracker()
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                fragmentTracker,
                true
            )

            //save fragment callbacks to be removed later when the activity is destroyed
            fragmentCallbacks[activity.hashCode()] = fragmentTracker
        }

        // Forwarded after the bookkeeping above. CreatedActivityTask is then handed to the
        // worker's executor instead of running inside this callback.
        ServiceLocator.screensCallbacks.value.onActivityCreated(activity, savedInstanceState)

        val worker = ComponentLocator.workerLazy.value
        worker.executor.execute(CreatedActivityTask(18, worker, activity))
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Checked before the name is removed at the end of this method. When the only tracked name
        // belongs to this activity, size is 1 here; after that removal it would be 0 and the check
        // could never match.
        activityNames.names.apply {
            // this activity is the only one still tracked
            if (size == 1 && containsKey(System.identityHashCode(activity))) {
                Logger2.info(TAG, "app is getting terminated, clearing user event logs")
                EventOccurrenceTracker.getInstance().events.clear()
            }
        }

        val binding = NotificationItemBinding.instance
        val isInternal = activity is SdkInternalActivity
        if (!isInternal && binding != null) {
            if (NotificationItemBinding.isStepsTrackingEnabled()) {
                Logger2.info(TAG, "${binding.idTracker.getActivityKey(activity)} destroyed")
                StepsRecorder.getInstance().record(binding.idTracker.getActivityId(activity), "ACTIVITY_DESTROYED")
            }
            if (NotificationItemBinding.isScreenEventsEnabled()) {
                val recorder = ServiceLocator.getScreenEventsRecorder()
                val name = binding.idTracker.getActivityKey(activity)
                val key = binding.idTracker.getActivityId(activity)
                recorder.enqueue(ScreenEventTask(recorder, "ACTIVITY_DESTROYED", name, key, 0))
            }
            val currentActivity = binding.getCurrentActivity()
            // Uses identity (===), so only the exact current instance clears the reference. A
            // failure while clearing is reported through ErrorReporter instead of escaping the
            // lifecycle callback.
            if (currentActivity != null && currentActivity === activity) {
                try {
                    binding.currentActivityRef?.clear()
                } catch (e: Throwable) {
                    ErrorReporter.report(0, "Error while clearing current activity", e)
                }
            }
            LifecycleEventBus.instance.post(ActivityLifecycleState.DESTROYED)
        }

        if (activity is HostActivity && !isInternal) {
            // unregister fragment lifecycle callbacks
            fragmentCallbacks[activity.hashCode()]?.let { fragmentTracker ->
                activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(
                    fragmentTracker
                )
            }

            fragmentCallbacks.remove(activity.hashCode())
        }

        ServiceLocator.screensCallbacks.value.onActivityDestroyed(activity)
        // Notifies AppLifecycleTracker
        AppLifecycleTracker.instance.onActivityDestroyed(activity)

        // We have to remove activity name on destroy
        activityNames.names.remove(System.identityHashCode(activity))
    }

    override fun onActivityPaused(activity: Activity) {
        val isInternal = activity is SdkInternalActivity
        if (!isInternal) {
            // The default Locale is written to AppConfig on every pause of a non-internal
            // activity, so the stored locale is the default at the last such pause.
            val locale = Locale.getDefault()
            Logger2.debug(TAG, "Setting app locale to $locale")
            CrashRuntime.currentRuntime()
            AppConfig.getInstance().locale = locale
        }

        NotificationItemBinding.instance?.let { binding ->
            val idTracker = binding.idTracker
            val currentActivity = binding.getCurrentActivity()
            if (!isInternal) {
                // Pause events and tab-listener removal happen only for the activity held as
                // current, compared with equals. A null or different current activity only logs a
                // warning, while internal activities always drop their tab listeners.
                if (currentActivity == null) {
                    Logger2.warn(TAG, "No activity was set earlier than this call. Doing nothing")
                } else if (activity != currentActivity) {
                    Logger2.warn(
                        TAG,
                        "You're trying to pause an activity that is not the current activity! Please make sure you're calling onCurrentActivityPaused and onCurrentActivityResumed on every activity"
                    )
                } else {
                    val key = idTracker.getActivityId(activity)
                    val name = idTracker.getActivityKey(activity)
                    if (NotificationItemBinding.isStepsTrackingEnabled()) {
                        Logger2.info(TAG, "$name paused")
                        StepsRecorder.getInstance().record(key, "ACTIVITY_PAUSED")
                    }
                    if (NotificationItemBinding.isScreenEventsEnabled()) {
                        val recorder = ServiceLocator.getScreenEventsRecorder()
                        recorder.enqueue(ScreenEventTask(recorder, "ACTIVITY_PAUSED", name, key, 0))
                    }
                    LifecycleEventBus.instance.post(ActivityLifecycleState.PAUSED)
                    ServiceLocator.tabLayoutRegistry.value.removeListeners(activity.javaClass.name)
                }
            } else {
                ServiceLocator.tabLayoutRegistry.value.removeListeners(activity.javaClass.name)
            }
        }

        // Restores the window callback only for activities listed by WindowCallbackInstaller. The
        // hashCode is removed first so the next resume can wrap again, and the delegate is put
        // back only if the installed callback is still a WindowCallbackWrapper.
        WindowCallbackInstaller.wrappedActivities.run {
            if (contains(activity.hashCode())) WindowCallbackInstaller
            else null
        }?.let {
            WindowCallbackInstaller.wrappedActivities.remove(activity.hashCode())
            (activity.window?.callback as? WindowCallbackWrapper)
                ?.delegate
                ?.let {
                    activity.window?.callback = it
                }
        }

        // Releases and drops the tracker created at resume. A pause with no stored tracker does
        // nothing here.
        activityTrackers.get(activity.hashCode())?.release()
        activityTrackers.remove(activity.hashCode())

        ServiceLocator.screensCallbacks.value.onActivityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // Called again further down for non-internal activities. That second call returns early
        // because the callback is already a WindowCallbackWrapper and the hashCode is already in
        // wrappedActivities.
        WindowCallbackInstaller.wrapWindowCallback(activity)

        // Stored under the hashCode so that onActivityPaused can find and release it.
        activityTrackers[activity.hashCode()] = ActivityLocaleTracker(activity, ActivityObserver(9))

        CrashRuntime.currentRuntime()
        if (AppConfig.getInstance().isEnabled) {
            AppStateEventPublisher.instance
                    .publishStateEvent(BackgroundEvent())
        }
        Executors2.submit(ResumeTask(18, this, activity, false))

        val binding = NotificationItemBinding.instance
        if (binding != null && activity !is SdkInternalActivity) {
            if (NotificationItemBinding.isStepsTrackingEnabled()) {
                Logger2.info(TAG, "${binding.idTracker.getActivityKey(activity)} resumed")
                StepsRecorder.getInstance().record(binding.idTracker.getActivityId(activity), "ACTIVITY_RESUMED")
            }
            if (NotificationItemBinding.isScreenEventsEnabled()) {
                val recorder = ServiceLocator.getScreenEventsRecorder()
                val name = binding.idTracker.getActivityKey(activity)
                val key = binding.idTracker.getActivityId(activity)
                recorder.enqueue(ScreenEventTask(recorder, "ACTIVITY_RESUMED", name, key, 0))
            }
            val registry = ServiceLocator.tabLayoutRegistry.value
            // Tab layouts are searched from the decor view and bound under the activity class
            // name, the same key onActivityPaused passes to removeListeners. A null or empty
            // result binds nothing.
            val tabLayouts = TabLayoutRegistry.findTabLayouts(activity.window.decorView)
            if (tabLayouts != null && tabLayouts.size > 0) {
                registry.bindTabLayouts(activity.javaClass.name, tabLayouts)
            }
            LifecycleEventBus.instance.post(ActivityLifecycleState.RESUMED)
            WindowCallbackInstaller.wrapWindowCallback(activity)
            val syncConfig = SyncConfig.getInstance()
            binding.idTracker.getActivityId(activity)
            synchronized(syncConfig) {}
        }

        ServiceLocator.screensCallbacks.value.onActivityResumed(activity)
        AppLifecycleTracker.instance.onActivityResumed(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // count tracks activities started but not yet stopped, internal ones included.
        // onActivityStopped decrements it and acts when it reaches 0.
        sessionHolder.holder.count++
        val now = System.currentTimeMillis()
        // startTime is set only while it is null, so later starts keep the earliest timestamp.
        if (sessionHolder.holder.startTime == null) {
            sessionHolder.holder.startTime = now
        }
        // Creation and read of the shared PipelineHolder happen under the ServiceLocator class
        // lock, so starts passing through this block together all get the same instance.
        val pipeline = synchronized(ServiceLocator::class.java) {
            if (ServiceLocator.pipelineHolder == null) {
                ServiceLocator.pipelineHolder = PipelineHolder(9)
            }
            ServiceLocator.pipelineHolder!!
        }
        Executors2.submit(PipelineTask(pipeline, 23))

        NotificationItemBinding.instance?.let { binding ->
            val idTracker = binding.idTracker
            // Counted for internal activities too, and STARTED is posted for them as well, since
            // both sit outside the SdkInternalActivity check.
            binding.startedActivities++
            if (activity !is SdkInternalActivity) {
                if (NotificationItemBinding.isStepsTrackingEnabled()) {
                    Logger2.info(TAG, "${idTracker.getActivityKey(activity)} started")
                    StepsRecorder.getInstance().record(idTracker.getActivityId(activity), "ACTIVITY_STARTED")
                }
                if (NotificationItemBinding.isScreenEventsEnabled() && binding.trackingMode == 2) {
                    val recorder = ServiceLocator.getScreenEventsRecorder()
                    val name = idTracker.getActivityKey(activity)
                    val key = idTracker.getActivityId(activity)
                    recorder.enqueue(ScreenEventTask(recorder, "ACTIVITY_STARTED", name, key, 0))
                }
            }
            LifecycleEventBus.instance.post(ActivityLifecycleState.STARTED)
        }

        ServiceLocator.screensCallbacks.value.onActivityStarted(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        sessionHolder.holder.count--
        NotificationItemBinding.instance?.let { binding ->
            binding.startedActivities--
            binding.lastStoppedActivity = WeakReference(activity)
            if (activity !is SdkInternalActivity) {
                if (NotificationItemBinding.isStepsTrackingEnabled()) {
                    Logger2.info(TAG, "${binding.idTracker.getActivityKey(activity)} stopped")
                    val task = StepsRecorder.getInstance().record(binding.idTracker.getActivityId(activity), "ACTIVITY_STOPPED")
                    // With two started activities, the first stop leaves 1 and flushes nothing.
                    // The second leaves 0 and hands StepsFlushTask with the just-recorded step to
                    // the manager's executor.
                    if (binding.startedActivities == 0) {
                        val manager = Providers.rensaFenManager.value
                        manager.executor.execute(StepsFlushTask(17, manager, task))
                    }
                }
                if (NotificationItemBinding.isScreenEventsEnabled()) {
                    val recorder = ServiceLocator.getScreenEventsRecorder()
                    val name = binding.idTracker.getActivityKey(activity)
                    val key = binding.idTracker.getActivityId(activity)
                    recorder.enqueue(ScreenEventTask(recorder, "ACTIVITY_STOPPED", name, key, 0))
                }
            }
            LifecycleEventBus.instance.post(ActivityLifecycleState.STOPPED)
        }
        ServiceLocator.screensCallbacks.value.onActivityStopped(activity)
        // Reads the count from RecordKeyProvider.instance after the decrement above. When the last
        // started activity stops, a SessionEvent is dispatched and
        // AppLifecycleTracker.pendingResume is set.
        if (RecordKeyProvider.instance.holder.count == 0) {
            SessionManager.dispatch(SessionEvent(1, true), false)
            AppLifecycleTracker.pendingResume = true
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Logger2.debug(TAG, "${activityNames.getActivityKey(activity)} SaveInstanceState")
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        configurationChanged = true
        // The !! makes this throw when NotificationItemBinding.instance is null. With no active
        // activity, the configuration is not forwarded.
        if (NotificationItemBinding.instance!!.getActiveActivity() == null)
            return
        // ConfigurationTracker.instance is created on first use, then given the new configuration
        // and posted to itself.
        if (ConfigurationTracker.instance == null) {
            ConfigurationTracker.instance = ConfigurationTracker(5)
        }
        val tracker = ConfigurationTracker.instance
        tracker!!.configuration = configuration
        if (tracker == null) {
            ConfigurationTracker.instance = ConfigurationTracker(5)
        }
        ConfigurationTracker.instance!!.post(tracker)
    }

    override fun onLowMemory() {}

    /**
     * Delivered when the system determines that it is time to release a set of memory objects.
     * The [level] parameter gives a hint about the amount of memory that is being released: `TRIM_MEMORY_*`
     */
    override fun onTrimMemory(level: Int) {
        // Only TRIM_MEMORY_RUNNING_LOW and TRIM_MEMORY_UI_HIDDEN are handled, and every other
        // level is ignored, as is onLowMemory above.
        when (level) {

            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> {
                Executors2.sdkExecutor.execute(MemoryTask(14))
            }

            // Sets the same pendingResume flag that onActivityStopped sets and submits a
            // MemoryTask. Any pending resume work runs once through SafeRunner before the flag is
            // cleared.
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> {
                AppStateEventPublisher.instance
                        .publishStateEvent(ForegroundEvent())

                SessionManager.dispatch(SessionEvent(1, false), false)
                AppLifecycleTracker.pendingResume = true
                Executors2.submit(MemoryTask(13))

                if (resumeSdkPending) {
                    SafeRunner.run("Instabug.resumeSdk", SyncConfig(29))
                    resumeSdkPending = false
                }
            }

            else -> {}
        }
    }

    companion object {
        private const val TAG = "IBG-Core"
    }
}
