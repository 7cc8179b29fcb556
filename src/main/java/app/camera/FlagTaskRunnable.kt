/*
 * A Runnable that carries an int kind, a target object and a boolean, and applies the boolean as a
 * new on/off setting to whatever the kind names. run switches on the kind, casts target to the
 * type that branch expects and acts on it, so a target of the wrong type throws
 * ClassCastException. Several branches act only when the flag differs from the stored value. Other
 * branches always run: the keyboard log, the SDK reset and reload, and the camera branch. Any kind
 * other than 0 to 5 treats target as a CameraHandle.
 */
package app.camera

import app.audio.AudioEventRelay
import app.camera.core.ControlInactiveException
import app.camera.executor.CameraExecutor
import app.camera.futures.FutureUtils
import app.camera.internal.CameraController
import app.camera.internal.CameraHandle
import work.tasks.CameraState
import app.camera.resolvers.ControlResolver
import app.features.FeatureState
import app.features.FeatureStateDispatcher
import app.futures.ResultCompleter
import app.monitoring.ReplayMonitor
import app.playerimpl.ListenerEvent
import app.playerimpl.PlayerComponentListener
import app.replaylog.SrLogger
import app.reporting.KeyboardEventLogger
import app.sdk.SdkStateHandler
import app.sdklog.SdkLog
import app.support.ToggleObserver
import app.tasks7.VideoTrimTask
import app.util.FutureAdapter

class FlagTaskRunnable(
    val taskId: Int,
    val target: Any?,
    val flag: Boolean
   ) : Runnable {
       override fun run() {
            when (taskId) {
            0 -> {
                val task = target as VideoTrimTask
                val active = flag
                // Acts only on a real change, so repeating the same flag neither re-schedules the
                // pending update nor fails the completer again.
                if (task.isActive != active) {
                    task.isActive = active
                    if (active) {
                        if (task.pendingUpdate) {
                            val cameraControl = task.cameraControl as CameraController
                            // An update deferred while inactive is resolved now, and
                            // TaskRunnable(task, 0) runs on the task's executor once the future
                            // completes. pendingUpdate is then cleared, so one activation
                            // schedules it only once.
                            FutureUtils.nonCancellationPropagating(
                                FutureAdapter.getFuture(ControlResolver(cameraControl, 9))
                            ).addListener(TaskRunnable(task, 0), task.executor as CameraExecutor)
                            task.pendingUpdate = false
                        }
                    } else {
                        // On deactivation any waiting caller gets ControlInactiveException, and
                        // the completer is then nulled so it is never completed twice.
                        val exception = ControlInactiveException(
                            "The camera control has became inactive.")
                        val completer = task.pendingCompleter as ResultCompleter?
                        if (completer != null) {
                            completer.setException(exception)
                            task.pendingCompleter = null
                        }
                    }
                }
            }
            1 -> {
                val keyboardLogger = target as KeyboardEventLogger
                val isKeyboardOpen = flag
                // Any exception from the screen lookup or the logger is caught and logged at level
                // 0, so this branch never lets run throw.
                try {
                    keyboardLogger.logKeyboardEvent(keyboardLogger.screenTracker.currentScreen(), isKeyboardOpen)
                } catch (e: Exception) {
                    SdkLog.log(0, "couldn't log keyboard event", e)
                }
            }
            2 -> {
                val relay = target as AudioEventRelay
                val componentListener = relay.componentListener as PlayerComponentListener
                val player = componentListener.player
                val enabled = flag
                // The player field and listener event 23 change only when the value differs, so
                // listeners see one event per real toggle.
                if (player.skipSilenceEnabled != enabled) {
                    player.skipSilenceEnabled = enabled
                    player.listeners.sendEvent(23, ListenerEvent(1, enabled))
                }
            }
            3 -> {
                val monitor = target as ReplayMonitor
                val available = flag
                // Both the old and the new availability are logged before the comparison, so calls
                // that change nothing are still traced.
                SrLogger.verbose(
                    """
                        [Monitoring] Handling configurations:
                        Current availability: ${monitor.isAvailable}
                        New availability: $available
                    """.trimIndent(),
                    "IBG-SR"
                )
                if (monitor.isAvailable != available) {
                    monitor.isAvailable = available
                    // activeMonitor is non-null only when becoming available. In that case
                    // monitoring resumes with pendingSessionId if one is stored, and otherwise
                    // nothing starts; becoming unavailable calls stop.
                    val activeMonitor = if (available) monitor else null
                    if (activeMonitor != null) {
                        val sessionId = activeMonitor.pendingSessionId
                        if (sessionId != null) {
                            activeMonitor.start(sessionId)
                        }
                    } else {
                        monitor.stop()
                    }
                }
            }
            4 -> {
                val stateHandler = target as SdkStateHandler
                val coreManager = stateHandler.coreManager
                // Runs on every call, changed or not: the core manager is reset and then reloaded,
                // and only after that is ENABLED or DISABLED pushed to the shared dispatcher.
                coreManager.reset()
                coreManager.reload()
                val featureState = if (flag) FeatureState.ENABLED else FeatureState.DISABLED
                FeatureStateDispatcher.instance.update(featureState)
            }
            5 -> {
                val observer = target as ToggleObserver
                val enabled = flag
                val state = observer.state

                // Mode 0 stores the flag without notifying anyone. Any other mode calls the
                // controller's listener and then stores the flag, but only when it differs from
                // the current value, so repeats cause no callback.
                when (observer.mode) {
                    0 -> {
                        state.enabled = enabled
                    }
                    else -> {
                        val isNotTalkingToSupport = enabled != state.enabled
                        if (isNotTalkingToSupport) {
                            val controller = state.controller
                            controller.listener.onToggle(enabled)
                            state.enabled = enabled
                        }
                    }
                }
            }
            else -> {
                // The flag is always stored first. An open is tried only when the flag is true and
                // the camera is PENDING_OPEN or OPENING_WITH_ERROR: true while PENDING_OPEN calls
                // tryOpenCamera(false), while false in any state just returns.
                val camera = target as CameraHandle
                val cameraOpenEnabled = flag
                camera.cameraOpenEnabled = cameraOpenEnabled
                if (!cameraOpenEnabled || camera.state != CameraState.PENDING_OPEN && camera.state != CameraState.OPENING_WITH_ERROR) {
                    return
                } else {
                    camera.tryOpenCamera(false)
                }
            }
        }
    }
}
