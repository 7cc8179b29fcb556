/*
 * Queues early-crash work off the caller's thread in response to host lifecycle callbacks and core
 * events, always on the keyed executor "early-crashes-lifecycle-op-exec". Attach submits
 * EarlyCrashTask mode 2, session start submits mode 0, session stop submits mode 1, and a
 * features-fetched event is handed to DispatchLambda with selector 8. The tasks and
 * refreshEarlyCaptureState share the earlyCaptureEnabled field on this handler: some write it and
 * mode 0 reads it to decide whether to start collecting. Every other callback and event type is
 * ignored.
 */
package crash.early

import android.content.Context
import app.cache.CacheActions
import app.dispatch7.DispatcherProvider
import app.executor.Executors2
import app.exit.LifecycleCallbacks
import app.features2.CoreEvent
import app.features2.FeaturesFetchedEvent
import app.features2.SessionStartEvent
import app.features2.SessionStopEvent
import app.support2.ServiceLocator
import app.tasks2.DispatchLambda
import app.tasks2.FunctionRunnable
import crash.locator.PrefCollectorStateD

class EarlyCrashHandler : LifecycleCallbacks {
    /**
     * Result of the most recent flag check. EarlyCrashTask mode 2 and refreshEarlyCaptureState
     * write it, and mode 0 reads it. It starts false, so a session start that arrives before any
     * check does nothing.
     */
    var earlyCaptureEnabled = false

    override fun onAttach(v: Context) {
        // Mode 2 re-reads the flag, stores it, and then either starts collection or clears the
        // cache.
        Executors2.executeKeyed(
            FunctionRunnable(
                EarlyCrashTask(
                    this,
                    2
                ),
                1
            ), "early-crashes-lifecycle-op-exec"
        )
    }

    override fun onDestroyView() {
    }

    override fun onConfigure(newState: CoreEvent) {
        // Session start only starts the collector if capture is already enabled. Session stop
        // re-evaluates the flag through mode 1.
        if (newState == SessionStartEvent) {
            Executors2.executeKeyed(
                FunctionRunnable(
                    EarlyCrashTask(
                        this,
                        0
                    ),
                    1
                ), "early-crashes-lifecycle-op-exec"
            )
        } else if (newState is SessionStopEvent) {
            Executors2.executeKeyed(
                FunctionRunnable(
                    EarlyCrashTask(
                        this,
                        1
                    ),
                    1
                ), "early-crashes-lifecycle-op-exec"
            )
        } else if (newState is FeaturesFetchedEvent) {
            // The fetched event itself and this handler travel with selector 8, so the event is
            // read later on the executor thread.
            Executors2.executeKeyed(
                FunctionRunnable(
                    DispatchLambda(
                        8,
                        newState,
                        this
                    ),
                    1
                ), "early-crashes-lifecycle-op-exec"
            )
        }
    }

    override fun onDetach(context: Context) {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    companion object {
        @JvmStatic
        fun refreshEarlyCaptureState(handler: EarlyCrashHandler) {
            // A missing preferences store counts as false.
            val preferences = PrefCollectorStateD.getSettingsHolder().store.preferences
            val enabled: Boolean = preferences?.getBoolean("an_crash_early_capture", false) == true
                    && ServiceLocator.isTraceEnabled()
            // Acts only on a change. Going from true to false clears the cache with CacheActions
            // selector 0. Going from false to true only updates the field and starts no collector
            // here.
            if (enabled != handler.earlyCaptureEnabled) {
                handler.earlyCaptureEnabled = enabled
                if (!enabled) {
                    val cacheManager = PrefCollectorStateD.getCacheManager()
                    DispatcherProvider.getInstance().execute(CacheActions(cacheManager, 0))
                }
            }
        }
    }
}
