/*
 * Adapts one of five receivers to an event listener, with kind choosing both how onEvent handles
 * an event and which bound function reference the adapter reports as its delegate. Lifecycle
 * events can start a migration and dispose a subscription, a session-end event dumps network
 * diagnostics inline or on an executor, another kind drops repeated values, and the last hands
 * timestamped events to an executor. Equality and hashing go only through functionDelegate, a
 * bound function reference rebuilt on each access.
 */
package app.dispatch8

import app.core4.AppConfig
import app.core5.LifecycleState
import app.core7.DiagnosticsLogger
import app.core7.ResultUtils
import app.diagnostics3.DiagnosticsRecorder
import app.distinct.DistinctChangeHandler
import app.features2.CoreEvent
import app.features2.SessionEndedEvent
import app.keyed.NamedExecutorService
import app.lifecycle2.LifecycleCallbacks
import app.lifecycle2.MultiHolder
import app.lifecycle2.TimestampedEvent
import app.logging.Logger2
import app.netdiag.CacheDumpAction
import app.runnables.KindedRunnable
import app.zennonor.SdkCoreEventHandler
import work.tasks.TaskRunnable

/**
 * Event listener that dispatches to one of several handlers chosen by [kind].
 * Equality and hash code follow the function reference of the chosen handler.
 */
class EventHandlerAdapter(
    val owner: Any?,
    val kind: Int,
) : disposable.EventListener, kotlin.jvm.internal.FunctionAdapter {

    @Suppress("UNCHECKED_CAST")
    override fun onEvent(event: Any?) {
        when (kind) {
            // TerminationsManager
            0 -> {
                event as LifecycleState
                val receiver = owner as TerminationsManager
                ResultUtils.logWarn("Terminations received lifecycle event $event")
                // Only STARTED acts: migrateAndSync is handed to runAsync through a reference
                // bound to this receiver, and then the stored subscription is disposed and
                // cleared. The safe call tolerates a subscription that is already null.
                if (event == LifecycleState.STARTED) {
                    TerminationsManager.runAsync(
                        MigrateAndSyncReference(
                            0, 8, TerminationsManager::class.java, receiver, "migrateAndSync",
                            "migrateAndSync()Lcom/instabug/terminations/MigrationResult;"
                        )
                    )
                    val sub = receiver.subscription
                    sub?.dispose()
                    receiver.subscription = null
                }
            }
            // SdkCoreEventHandler
            1 -> {
                event as CoreEvent
                val receiver = owner as SdkCoreEventHandler
                // Any event other than SessionEndedEvent is ignored.
                if (event == SessionEndedEvent) {
                    // Inline dumping needs both a DiagnosticsLogger instance and the
                    // networkDiagnosticsEnabled config flag. If either is missing, the dump is
                    // queued on the receiver's executor under the name NetworkDiagnostics instead.
                    val runInline = if (DiagnosticsLogger.instance != null) AppConfig.current.networkDiagnosticsEnabled else false
                    Logger2.info("IBG-Core", "Session ended. Dumping network diagnostics to cache")
                    Logger2.debug("IBG-Core", "ND: ${receiver.networkDiagnostics}")
                    val action = CacheDumpAction(receiver, 1)
                    if (runInline) {
                        action.invoke()
                    } else {
                        val task = TaskRunnable(action, 24)
                        receiver.executor.execute(task, "NetworkDiagnostics")
                    }
                }
            }
            // MultiHolder
            2 -> {
                event as LifecycleState
                val receiver = (owner as MultiHolder).first as LifecycleCallbacks
                when (event) {
                    LifecycleState.STARTED -> receiver.onStopped()
                    LifecycleState.CREATED -> { /* no-op */ }
                    LifecycleState.RESUMED -> receiver.onDestroyed()
                    LifecycleState.PAUSED -> receiver.onPaused()
                    LifecycleState.STOPPED -> receiver.onStarted()
                    LifecycleState.DESTROYED -> receiver.onResumed()
                    else -> {}
                }
            }
            // DistinctChangeHandler
            3 -> {
                // Drops consecutive events whose selector value equals the last emitted one; if
                // selector yields 5 for two events in a row, only the first is emitted. prevValue
                // is updated before emit, and a null event is never emitted but still goes through
                // selector.
                val receiver = owner as DistinctChangeHandler
                var nextEvt: Any? = event
                val nextVal = receiver.selector(nextEvt)
                if (receiver.prevValue == nextVal) nextEvt = null
                if (nextEvt != null) {
                    receiver.prevValue = nextVal
                    receiver.emit(nextEvt)
                }
            }
            // DiagnosticsRecorder
            else -> {
                // The cast requires a TimestampedEvent, and the work is submitted to the
                // receiver's source, which must be a NamedExecutorService.
                event as TimestampedEvent
                val receiver = owner as DiagnosticsRecorder
                (receiver.source as NamedExecutorService).execute(KindedRunnable(13, receiver, event))
            }
        }
    }

    /**
     * Every branch applies the same test, so any listener that is also a FunctionAdapter, not only
     * this class, is equal when its delegate equals this one.
     */
    override fun equals(other: Any?): Boolean = when (kind) {
        0 -> other is disposable.EventListener && other is kotlin.jvm.internal.FunctionAdapter && functionDelegate == other.functionDelegate
        1 -> other is disposable.EventListener && other is kotlin.jvm.internal.FunctionAdapter && functionDelegate == other.functionDelegate
        2 -> other is disposable.EventListener && other is kotlin.jvm.internal.FunctionAdapter && functionDelegate == other.functionDelegate
        3 -> other is disposable.EventListener && other is kotlin.jvm.internal.FunctionAdapter && functionDelegate == other.functionDelegate
        else -> other is disposable.EventListener && other is kotlin.jvm.internal.FunctionAdapter && functionDelegate == other.functionDelegate
    }

    /**
     * Hashes the same delegate that equals compares, which keeps the two consistent.
     */
    override fun hashCode(): Int = when (kind) {
        0 -> functionDelegate.hashCode()
        1 -> functionDelegate.hashCode()
        2 -> functionDelegate.hashCode()
        3 -> functionDelegate.hashCode()
        else -> functionDelegate.hashCode()
    }

    /**
     * Builds a new bound reference on each access, so equality depends on the reference's own
     * equals, not identity. The owner cast fails if owner does not match the kind.
     */
    override val functionDelegate: kotlin.Function<*>
        get() = when (kind) {
            0 -> kotlin.jvm.internal.FunctionReferenceImpl(
                1, 0, TerminationsManager::class.java, owner as TerminationsManager,
                "onActivityEvent", "onActivityEvent(Lcom/instabug/library/tracking/ActivityLifeCycleEvent;)V"
            )
            1 -> kotlin.jvm.internal.FunctionReferenceImpl(
                1, 0, SdkCoreEventHandler::class.java, owner as SdkCoreEventHandler,
                "handleSDKCoreEvents", "handleSDKCoreEvents(Lcom/instabug/library/core/eventbus/coreeventbus/IBGSdkCoreEvent;)V"
            )
            2 -> kotlin.jvm.internal.FunctionReferenceImpl(
                1, 0, MultiHolder::class.java, owner as MultiHolder,
                "handleEvent", "handleEvent(Lcom/instabug/library/tracking/ActivityLifeCycleEvent;)V"
            )
            3 -> kotlin.jvm.internal.FunctionReferenceImpl(
                1, 0, DistinctChangeHandler::class.java, owner as DistinctChangeHandler,
                "handleEvent", "handleEvent(Ljava/lang/Object;)V"
            )
            else -> kotlin.jvm.internal.FunctionReferenceImpl(
                1, 0, DiagnosticsRecorder::class.java, owner as DiagnosticsRecorder,
                "dispatchAndUpdateCurrentState", "dispatchAndUpdateCurrentState(Lcom/instabug/library/core/eventbus/AppStateEvent;)V"
            )
        }
}
