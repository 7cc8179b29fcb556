/*
 * Routes one listener callback to one of several targets, chosen by the integer kind fixed at
 * construction. Each branch casts target and event to the types its kind expects, so a mismatched
 * pair fails with a ClassCastException. Kinds 0, 1, 3, 4 and 6 react to session, feature, reset or
 * customization core events. Kind 5 takes a LifecycleState instead, kind 8 ignores the event, and
 * kinds 2, 7 and every other value hand the pair to a plugin method. Kind 4 is the widest: it runs
 * several independent reaction chains in sequence, then forwards the event to the dispatcher, the
 * hub controller and, when enabled, the listener registry.
 */
package app.events

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import app.core4.AppConfig
import app.core4.CrashRuntime
import app.core4.ManagerLoader
import app.core8.AppCoordinator
import app.core6.FeatureState
import app.core6.LifecycleStateHolder
import app.task2.Producer
import app.core6.ThemeManagerHolder
import app.corestate.CoreServices
import app.di2.ServiceLocator
import app.timing.DiagnosticsManager
import app.diagnostics.DiagnosticsTask
import json.JsonConsumer
import app.dispatch.EventDispatcher
import disposable.EventListener
import app.executor.Executors2
import app.features2.BugsClearedEvent
import app.features2.CoreEvent
import app.features2.CustomizationEvent
import app.features2.FeatureEvent
import app.features2.FeaturesFetchedEvent
import app.features2.FeaturesUpdatedEvent
import app.features2.PlanFeaturesEvent
import app.features2.ResetEvent
import app.features2.SessionEndEvent
import app.features2.SessionEndedEvent
import app.features2.SessionLifecycleEvent
import app.features2.SessionStartEvent
import app.files.FileTask
import core.task.LogFlushParams
import app.hub.HubStoreConfig
import app.core5.LifecycleState
import app.core5.RecordKeyProvider
import app.listeners.EventListenerContainer
import app.dispatch9.ExecutorSupplier
import app.logging.Logger2
import app.nonfatals.NonFatalsLocator
import app.notifications.NotificationAction
import app.reporting.ErrorReporter
import app.core7.DiagnosticsLogger
import app.logging2.LoggingSettingsManager
import app.runtime.ThemeManager
import app.sdkstore.EventsStore
import app.services.ServiceProvider
import app.support2.ErrorFormatter
import app.support2.FeatureFlags
import app.sync.SyncState
import app.syncwork.SyncWorker
import app.timing.CustomTraceClearTask
import app.tasks2.FeatureFetchTask
import app.tasks2.LoyaltyPresenterFactory
import app.tasks2.StartupTask
import app.tasks7.VideoTrimTask
import app.timer.CountdownTimerTick
import app.ui.MainThreadTask
import com.instabug.bug.BugPlugin
import com.instabug.crash.CrashPlugin
import com.instabug.featuresrequest.FeaturesRequestPlugin
import com.instabug.library.model.session.CoreSession
import org.json.JSONObject

/** Forwards an incoming event to the component selected by [kind]. */
class SdkEventHandler(
    val target: Any?,
    val kind: Int,
) : EventListener {

    override fun onSdkCoreEvent(event: Any?) {
        when (kind) {
            0 -> {
                val adapter = target as CommentsAdapter
                val coreEvent = event as CoreEvent
                // Only SessionLifecycleEvent subtypes matter here, so any other core event returns
                // before the adapter's listener is read.
                if (coreEvent !is SessionLifecycleEvent) return
                // The listener may be null: a start is then skipped by the safe call, and an end
                // by the explicit null check.
                val listener = adapter.listener as SessionEventListener?
                if (coreEvent == SessionStartEvent) {
                    listener?.onSessionStart()
                } else if (coreEvent == SessionEndEvent && listener != null) {
                    listener.onSessionEnd()
                }
            }
            1 -> {
                val factory = target as LoyaltyPresenterFactory
                val executor = factory.executor
                val coreEvent = event as CoreEvent
                // The "session" and "v3_session" branches mirror each other but test different end
                // types: SessionEndEvent for the former and SessionEndedEvent for the latter. Any
                // other type is ignored.
                if (coreEvent.type != "session") {
                    if (coreEvent.type == "v3_session") {
                        if (coreEvent is SessionEndedEvent) {
                            // When settings exist and sync is disabled in AppConfig, the end is
                            // dropped entirely: the locator is neither activated nor deactivated,
                            // and no StartupTask is queued.
                            if (LoggingSettingsManager.getSettings() != null &&
                                AppConfig.getInstance().syncDisabled) {
                                return
                            }
                            // Activation happens on this thread before StartupTask is queued on
                            // the factory's executor.
                            ServiceLocator.getInstance().activate()
                            executor.execute(
                                StartupTask(factory, 1)
                            )
                        } else {
                            // Every non-ending event of this type, starts included, deactivates
                            // the locator.
                            ServiceLocator.getInstance().deactivate()
                        }
                    }
                } else {
                    if (coreEvent is SessionEndEvent) {
                        if (LoggingSettingsManager.getSettings() != null &&
                            AppConfig.getInstance().syncDisabled) {
                            return
                        }
                        ServiceLocator.getInstance().activate()
                        executor.execute(
                            StartupTask(factory, 1)
                        )
                    } else {
                        ServiceLocator.getInstance().deactivate()
                    }
                }
            }
            2 -> {
                BugPlugin.b(target as BugPlugin, event as CoreEvent)
            }
            3 -> {
                val task = target as CustomTraceClearTask
                // Only a start event sets the flag, and nothing in this handler clears it.
                if ((event as CoreEvent) is SessionStartEvent) {
                    task.sessionStarted = true
                }
            }
            4 -> {
                val holder = target as ThemeManagerHolder
                val coreEvent = event as CoreEvent

                // With a live context, plan features are fetched in the background. A cleared
                // reference only logs a warning, and a null reference is skipped silently. The
                // plan check below runs in every case.
                if (coreEvent is PlanFeaturesEvent) {
                    val contextRef = holder.contextRef
                    if (contextRef != null) {
                        val context = contextRef.get() as Context?
                        if (context != null) {
                            Executors2.runInBackground(FeatureFetchTask(context, 4))
                        } else {
                            Logger2.warn("IBG-Core", "Couldn't fetch plan features because Context was null.")
                        }
                    }
                    AppCoordinator.getInstance()
                    val planInfo = AppCoordinator.getPlanInfo()
                    // Null plan info counts as active, so features are applied unless plan info
                    // exists and reports inactive.
                    if (planInfo == null || planInfo.isActive) {
                        holder.applyFeatures()
                        if (SyncState.hasPendingWork()) {
                            SyncWorker(SyncState).start()
                        }
                        if (ThemeManager.current() != null) {
                            Executors2.runInBackground(Producer(holder, 1))
                        }
                    }
                } else if (coreEvent is BugsClearedEvent) {
                    Executors2.runInBackground(Producer(holder, 0))
                } else if (coreEvent is CustomizationEvent && ThemeManager.current() != null) {
                    // The main-thread task is posted only when VP_CUSTOMIZATION is ENABLED. The
                    // one-time initialization below still runs whenever a theme manager exists.
                    if (AppCoordinator.getInstance().getFeatureState("VP_CUSTOMIZATION") == FeatureState.ENABLED) {
                        Handler(Looper.getMainLooper()).post(MainThreadTask(21))
                    }
                    // The flag makes the customization manager apply once per holder, on the first
                    // qualifying customization event.
                    if (!holder.customizationInitialized) {
                        holder.customizationManager.apply(false)
                        holder.customizationInitialized = true
                    }
                }

                // This chain is independent of the one above, so an event handled there can also
                // match a branch here.
                val diagnosticsHandler = holder.diagnosticsHandler
                val manager = diagnosticsHandler.manager as DiagnosticsManager

                // All three reset variants share one cleanup: non-fatals are cleared if a cleaner
                // exists, DiagnosticsTask 0 runs, and SdkEventTask 25 runs on the events store
                // executor.
                if (coreEvent == ResetEvent.FULL || coreEvent == ResetEvent.PARTIAL || coreEvent == ResetEvent.SYNC) {
                    NonFatalsLocator.getCleaner()?.clear()
                    manager.executor.execute(DiagnosticsTask(manager, 0))
                    val store = ServiceProvider.getEventsStore()
                    EventsStore.getExecutor().execute(SdkEventTask(store, 25))
                } else if (coreEvent is FeaturesFetchedEvent) {
                    val response = coreEvent.response
                    // runCatching keeps JSON parse failures inside the handler, so the dispatch
                    // and registry steps below still run.
                    val result = runCatching {
                        val diagnostics = JSONObject(response).optJSONObject("diagnostics")
                        if (diagnostics != null) {
                            CrashRuntime.getInstance()
                            // The fallback 1440 applies when the key is absent or cannot be read
                            // as an int. For example, {"diagnostics":{}} stores 1440.
                            val syncInterval = diagnostics.optInt("sync_interval", 1440)
                            if (ManagerLoader.getInstance() != null) {
                                val editor = ManagerLoader.getInstance().editor as SharedPreferences.Editor?
                                if (editor != null) {
                                    editor.putInt("ib_diagnostics_sync_interval", syncInterval)
                                    editor.apply()
                                }
                            }
                            // Every registered consumer receives the same diagnostics object. The
                            // cast fails if any listener is not a JsonConsumer.
                            for (listener in diagnosticsHandler.listeners as List<*>) {
                                (listener as JsonConsumer).fill(diagnostics)
                            }
                            diagnostics
                        } else {
                            // A response without a diagnostics section gets the same non-fatal and
                            // diagnostics cleanup as a reset, plus a feature-flag reset.
                            NonFatalsLocator.getCleaner()?.clear()
                            manager.executor.execute(DiagnosticsTask(manager, 0))
                            FeatureFlags.reset()
                            Unit
                        }
                    }
                    // The captured exception is formatted once, then sent to both the diagnostics
                    // log and the error log.
                    result.exceptionOrNull()?.let { ex ->
                        val msg = ErrorFormatter.format(null, ex)
                        DiagnosticsLogger.log(0, msg, ex)
                        Logger2.error("IBG-Core", msg, ex)
                    }
                    // Separately reported under a fixed message, so a parse failure is recorded
                    // three ways.
                    result.exceptionOrNull()?.let { ex ->
                        ErrorReporter.report("Error in parsing Diagnostics", "IBG-Core", ex)
                    }
                } else if (coreEvent is FeatureEvent) {
                    val cleaner = NonFatalsLocator.getCleaner()
                    if (cleaner != null) {
                        CrashRuntime.getInstance()
                        // Non-fatals are cleared unless NON_FATAL_ERRORS is ENABLED, which
                        // includes the case where the state is unknown or disabled.
                        if (CrashRuntime.getFeatureState("NON_FATAL_ERRORS", false) != FeatureState.ENABLED) {
                            cleaner.clear()
                        }
                    }
                    // The store is read before ServiceProvider.reset() is called, and it is
                    // cleared with SdkEventTask 25 only when SDK_EVENTS is not enabled.
                    if (coreEvent == FeaturesUpdatedEvent) {
                        val store = ServiceProvider.getEventsStore()
                        ServiceProvider.reset()
                        val storeToClear = if (!CrashRuntime.isFeatureEnabled("SDK_EVENTS")) store else null
                        if (storeToClear != null) {
                            EventsStore.getExecutor().execute(SdkEventTask(storeToClear, 25))
                        }
                    }
                }

                val tracker = Logger2.eventTracker
                if (tracker != null) {
                    // Only FULL, compared by identity, marks the flush state for refresh and
                    // queues SdkEventTask 8. PARTIAL and SYNC skip this step.
                    if (coreEvent === ResetEvent.FULL) {
                        val state = (tracker.stateHolder as LogFlushParams).state
                        if (state != null) {
                            state.needsRefresh = true
                        }
                        (tracker.fileTask as FileTask).executor.execute(SdkEventTask(8))
                    }
                }

                (CoreServices.eventDispatcherLazy.value as EventDispatcher).dispatch(coreEvent)

                // Every kind-4 event, whether matched above or not, is queued on the hub
                // controller's executor under the name dh-controller-exec.
                val hubConfig = ServiceLocator.hubControllerLazy.value as HubStoreConfig
                hubConfig.executor.execute(CountdownTimerTick(5, hubConfig, coreEvent), "dh-controller-exec")

                // Registry delivery runs under the container's lock, so it never interleaves with
                // other code holding that lock. The finally block releases the lock even if
                // onEvent throws.
                if (ExecutorSupplier.isEnabled()) {
                    val registryLock = EventListenerContainer.lock
                    registryLock.lock()
                    try {
                        EventListenerContainer.onEvent(coreEvent)
                    } finally {
                        registryLock.unlock()
                    }
                }
            }
            5 -> {
                val holder = target as LifecycleStateHolder
                val state = event as LifecycleState
                // STOPPED always ends the session. DESTROYED ends it only when the counter is zero
                // and a session exists. Every other state is ignored.
                if (state == LifecycleState.STOPPED) {
                    holder.endSession()
                } else if (state == LifecycleState.DESTROYED) {
                    if (RecordKeyProvider.counter.count == 0 && (holder.session as CoreSession?) != null) {
                        holder.endSession()
                    }
                }
            }
            6 -> {
                val notifier = target as NotificationAction
                val coreEvent = event as CoreEvent
                val isFeaturesUpdate = coreEvent is FeaturesUpdatedEvent
                // Only a features update with REPLIES disabled sets this. A BugsClearedEvent
                // resets the notifier regardless of feature state.
                val repliesDisabled = if (isFeaturesUpdate) !ThemeManager.isFeatureEnabled("REPLIES") else false
                if (coreEvent is BugsClearedEvent || repliesDisabled) {
                    // The cached result is cleared before refresh(false), so the refresh does not
                    // reuse stale data.
                    notifier.lastResult = null
                    notifier.refresh(false)
                }
            }
            7 -> {
                FeaturesRequestPlugin.a(target as FeaturesRequestPlugin, event as CoreEvent)
            }
            8 -> {
                val task = target as VideoTrimTask
                // The event is unused, and every call updates with false.
                task.update(false)
            }
            else -> {
                // Any kind outside 0 to 8 falls through to this branch.
                CrashPlugin.a(target as CrashPlugin, event as CoreEvent)
            }
        }
    }
}
