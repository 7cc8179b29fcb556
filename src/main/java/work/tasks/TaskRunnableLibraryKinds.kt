// Library-internal kinds of the merged class TaskRunnable, moved out of TaskRunnable.kt verbatim, in their
// original order: CameraX sessions, surfaces and presence, the feedback SDK's screen recording,
// sessions, crash and APM tasks, Firebase Crashlytics' non-fatal write and Messaging's token, and
// executor wrappers, with the two constructors that pin kinds 9 and 19. The served libraries run
// their own code; only SDK copies that stay out of the build (app/dispatch8/EventHandlerAdapter,
// app/executor/SerialNetworkExecutor, app/lifecycle3/AppLifecycleTracker) construct these kinds.
// Kept out of the build (excluded-sources.txt); each block says which lines of the first commit it
// held.
package work.tasks

// TaskRunnable.kt, first-commit lines 3-78 (all but the imports of kind 23):
import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.ImageWriter
import android.util.Log
import android.util.LongSparseArray
import android.view.Surface
import android.widget.Toast
import app.executor.Executors2
import app.executor.NamedThreadFactory
import app.executor.SerialNetworkExecutor
import app.session3.SessionWorker
import app.flow.FlowTask
import cameracompat.CameraException
import cameracompat.CameraManagerWrapper
import cameracore.CameraError
import cameracore.CameraFrame
import cameracore.CameraSource
import cameracore.PresenceObserver
import cameracore.Recorder
import cameraids.CountryCodes
import cameraimpl.CaptureError
import cameraimpl.CaptureRequest
import cameraimpl.CaptureSessionCallback
import cameraimpl.UseCaseState
import cameraview.CameraController
import com.google.firebase.messaging.FirebaseMessaging
import com.instabug.bug.internal.video.ScreenRecordingService
import com.instabug.crash.CrashPlugin
import com.instabug.library.R
import compat.SparseArrayDispatcher
import app.events2.EventMetadata
import app.core6.LinkedMapHolder
import crashreport.CrashHandler
import crashreport.CrashReporter
import app.support2.MiscUtilsKt
import app.dispatch10.TaskDispatcher
import zu.SdkEvent
import app.prefs3.PreferencesProvider
import feedback.FeedbackManager
import futures.CameraCallback
import app.core.Holder
import installations.SessionWrapper
import instances.ServiceAdapter2
import logging.AppLog
import messaging.Bundler
import app.tasks2.DispatchLambda
import app.config6.CrashPrivacy
import app.config6.SessionIdProvider
import recording.Database
import app.video.StopMode
import app.tasks7.VideoTrimTask
import recordingui.PublishFlag
import recordingui.ServiceHandle
import recordingui.ServiceRef
import app.core7.CaptorDependencies
import sdkcore.Diagnostics
import app.core7.DiagnosticsLogger
import sdklog.SdkLogger
import app.diagnostics3.DiagnosticsRecorder
import sessionlisteners.CacheEntry
import sessions.SessionRecord
import sessionservices.SessionServices
import app.lifecycle2.BackgroundEvent
import app.lifecycle2.ForegroundEvent
import app.lifecycle2.TimestampedEvent
import taskresult.ResultCallback
import cyrevia.NativeMilaTiaOwner
import app.trace4.MilaTiaOwner
import java.io.File
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

// TaskRunnable.kt, first-commit lines 90-99:
    constructor(reporter: CrashReporter, throwable: Throwable) : this(9, reporter, throwable)

    /**
     * Kind 19 is fixed here, so the block passed in runs only once kind 19's two checks on the
     * session worker both pass, and whatever it returns is discarded.
     */
    constructor(worker: SessionWorker, block: () -> Any?) : this(19, worker, block)

// TaskRunnable.kt, first-commit lines 106-410:
            0 -> {
                val handler = target as CaptureSessionCallback
                val request = payload as CaptureRequest
                // The request goes back to its session callback with the surface-needs-reset error
                // code. This kind does nothing else, so any follow-up depends on how the callback
                // handles that code.
                handler.reportError(request, CaptureError.SESSION_ERROR_SURFACE_NEEDS_RESET)
            }
            1 -> {
                val session = target as Surface
                val internalTexture = payload as SurfaceTexture
                // The Surface is released before the SurfaceTexture it draws into. Neither object
                // can be used once this task has run.
                session.release()
                internalTexture.release()
            }
            2 -> {
                val module = target as ButtonClickListener2
                val key = payload as String
                module.log("Use case $key INACTIVE", null)
                // Entries are keyed by use-case name. An inactive use case keeps its entry while
                // it is still attached and is removed only when it is neither active nor attached.
                // For example, a key that is inactive but attached stays in the map with isActive
                // set to false.
                val registry = module.attachState.useCaseStates as LinkedHashMap<String, UseCaseState>
                // An unknown key leaves the registry unchanged, but the session is still refreshed
                // below.
                if (registry.containsKey(key)) {
                    val state = registry[key]!!
                    state.isActive = false
                    if (!state.isAttached) {
                        registry.remove(key)
                    }
                }
                // This runs on every path through this kind, whether or not the key was in the
                // registry.
                module.refreshSession()
            }
            3 -> {
                val owner = target as com.instabug.survey.d_2
                val callback = payload as CameraCallback
                try {
                    val source = owner.f as CameraManagerWrapper
                    // getCameraIdList may throw CameraException, which the catch below turns into
                    // a CameraError for both the owner and the callback.
                    val cameraIds = source.getCameraIdList()
                    val sources = ArrayList<CameraSource>(cameraIds.size)
                    // Each id gets its own source, which wraps a one-item list; for example, three
                    // ids yield three sources.
                    for (cameraId in cameraIds) {
                        sources.add(
                            CameraSource(
                                arrayListOf(cameraId),
                                null
                            )
                        )
                    }
                    Log.d(
                        "Camera2PresenceSrc",
                        "[FetchData] Refreshed camera list: ${sources.joinToString()}"
                    )
                    // On success, r receives the sources and a null error before the callback
                    // completes. On failure it receives null and the error, again before the
                    // callback fails.
                    owner.r(sources, null)
                    callback.complete(sources)
                } catch (e: CameraException) {
                    Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", e)
                    // The CameraException is wrapped once, so the owner and the callback get the
                    // same error object.
                    val de = CameraError(e)
                    owner.r(null, de)
                    callback.fail(de)
                }
            }
            4 -> {
                val host = target as Recorder
                val token = payload as Database
                host.release()
                // The guard flag is cleared only after the recorder has been released. When writer
                // is null, clearing the flag is the last step.
                val guard = token.active as AtomicBoolean
                guard.set(false)
                val disposable = token.writer as ImageWriter?
                disposable?.close()
            }
            5 -> {
                val owner = target as CaptorDependencies
                val sessionId = payload as String
                // Any Throwable, including one from isCaptureEnabled, is caught here. It is
                // reported to Diagnostics with code 0 and logged with the same message, not
                // propagated from the task.
                try {
                    val deps = owner.isCaptureEnabled()
                    if (deps) {
                        // A null recorder skips the span migration without an error.
                        val recorder = SessionServices.recorder()
                        recorder?.migrateFragmentSpans(sessionId)
                    }
                } catch (e: Throwable) {
                    val message = "Error occurred while handling fragment capturing on new session started: ${e.message}"
                    Diagnostics.report(0, message, e)
                    SdkLogger.logError(message)
                }
            }
            6 -> {
                val module = target as FeedbackManager
                val event = payload as SdkEvent
                // Adds are serialized by locking on the interned "sdk_events_lock" literal, so any
                // other code that locks the same literal waits on these adds too.
                synchronized("sdk_events_lock") {
                    PreferencesProvider.createRepository().add(event)
                    Unit
                }
            }
            7 -> {
                val seed = target as CountryCodes?
                val dispatch = payload as com.instabug.survey.d_2
                // A null seed leaves the copy empty. Otherwise the copy holds each of the seed's
                // ids once, because the set collapses duplicates.
                val copy = HashSet<Any?>()
                if (seed != null) {
                    copy.addAll(seed.ids)
                }
                val tracker = dispatch.g as PresenceObserver
            }
            8 -> {
                val transport = target as CrashHandler
                val report = payload as String
                transport.putFlag(report, false)
            }
            9 -> {
                val reporter = target as CrashReporter
                val throwable = payload as Throwable
                // The non-fatal event is written with an empty attribute map.
                val attributes = Collections.emptyMap<String?, String?>()
                val core = reporter.controller
                // This records the thread running this task, which need not be the thread that
                // threw.
                val emitter = Thread.currentThread()
                val timestampMs = System.currentTimeMillis()
                val subject = core.exceptionHandler
                // While the exception handler's isHandling flag is set, the non-fatal event is
                // dropped without any log.
                if (subject != null && subject.isHandling.get()) {
                    Unit
                } else {
                    // Integer division turns milliseconds into whole seconds and drops the
                    // remainder; for example, 12,345 ms gives 12 s.
                    val timestampS = timestampMs / 1000L
                    val key = core.currentSessionId()
                    // With no open session nothing is persisted, and only a warning is logged.
                    if (key == null) {
                        Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null)
                    } else {
                        val snapshot = EventMetadata(key, timestampS, attributes)
                        val engine = core.eventRecorder
                        val eventType = "Persisting non-fatal event for session ".plus(key)
                        // Level 2 is Log.VERBOSE, so this message is logged only when verbose
                        // logging is enabled for the tag.
                        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                            Log.v("FirebaseCrashlytics", eventType, null)
                        }
                        engine.persistEvent(throwable, emitter, "error", snapshot, false)
                    }
                }
            }
            10 -> {
                val owner = target as Bundler
                val intent = payload as Intent
                owner.handleIntent(intent)
            }
            11 -> {
                val source = target as FirebaseMessaging
                val dispatch = payload as ResultCallback
                try {
                    // Any Exception thrown while getting the result is set on the callback
                    // instead, so its waiter completes either way. A Throwable that is not an
                    // Exception is not caught here.
                    dispatch.setResult(source.a())
                } catch (e: Exception) {
                    dispatch.setException(e)
                }
            }
            12 -> {
                val owner = target as SessionWrapper
                val callback = payload as ResultCallback
                try {
                    // Kind 12 follows the same pattern as kind 11: fetch's result or its Exception
                    // is set on the callback.
                    callback.setResult(owner.fetch())
                } catch (e: Exception) {
                    callback.setException(e)
                }
            }
            13 -> {
                val processor = target as DiagnosticsRecorder
                val event = payload as TimestampedEvent
                // The listener set stays locked for the whole fan-out, so it cannot change during
                // iteration. The processor's own lock is taken inside it for each read.
                synchronized(processor.listeners as Set<*>) {
                    for (wrapper in processor.listeners as Set<CacheEntry>) {
                        // The previous event is read under the processor's lock for each listener.
                        // lastEvent is replaced only after every listener has been scheduled.
                        val previous: TimestampedEvent? = synchronized(processor) {
                            processor.lastEvent as TimestampedEvent?
                        }
                        // The holder carries the new event and the previous one. Kind 17 reads
                        // them back from it as current and previous.
                        val holder = Holder(20, event, previous)
                        // Each listener gets its own kind 17 task, run on that listener's executor
                        // rather than on this thread.
                        wrapper.executor.execute(TaskRunnable(kind = 17, target = holder, payload = wrapper))
                    }
                }
                synchronized(processor) {
                    // The event is stored after the fan-out, so the next event's listeners see it
                    // as previous. For example, a Background event after a Foreground event
                    // carries the Foreground event as previous.
                    processor.lastEvent = event
                }
            }
            14 -> {
                val plugin = target as CrashPlugin
                val message = payload as LinkedMapHolder
                CrashPlugin.b(plugin, message)
            }
            15 -> {
                val controller = target as androidx.camera.view.d_2
                val frame = payload as CameraFrame
                controller.a.D.a(frame)
            }
            16 -> {
                val controller = target as CameraController
                val frame = payload as CameraFrame
                val pending = controller.surfaceRequest
                if (pending != null && pending === frame) {
                    controller.surfaceRequest = null
                    controller.requestCallback = null
                }
                val supervisor = controller.releaseHandle
                if (supervisor != null) {
                    supervisor.release()
                    controller.releaseHandle = null
                }
            }
            17 -> {
                val wrapper = target as Holder
                val entry = payload as CacheEntry
                // A null current event does nothing, and so does any event type other than the two
                // handled below.
                val event = wrapper.current as TimestampedEvent?
                if (event != null) {
                    when (event) {
                        is ForegroundEvent -> {
                            // A foreground event fires the entry's foreground slot, if one is set,
                            // with Unit, whatever the previous event was.
                            val callback = entry.foregroundSlot.get() as FlowTask<Unit>?
                            callback?.invoke(Unit)
                        }
                        is BackgroundEvent -> {
                            val previous = wrapper.previous as TimestampedEvent?
                            if (previous == null || previous is ForegroundEvent) {
                                val callback = entry.backgroundSlot.read() as FlowTask<Pair<BackgroundEvent, TimestampedEvent?>>?
                                callback?.invoke(Pair(event, previous))
                            }
                        }
                    }
                }
            }
            18 -> {
                val owner = target as SessionWorker
                val activity = payload as Activity
                val simpleName = activity::class.simpleName
                // Only an activity whose class simple name, once trimmed, equals
                // PlayCoreDialogWrapperActivity triggers this. A class with no simple name, or any
                // other name, is ignored.
                if (simpleName != null && simpleName.trim() == "PlayCoreDialogWrapperActivity") {
                    val lambda = DispatchLambda(20, owner, activity)
                    // A kind 20 task with the DispatchLambda is handed to Executors2.runOnExecutor
                    // under the RATING_DIALOG_EXECUTOR name. Kind 20's checks run when that task
                    // runs, not here.
                    Executors2.runOnExecutor(
                        TaskRunnable(kind = 20, target = owner, payload = lambda),
                        "RATING_DIALOG_EXECUTOR"
                    )
                }
            }
            19 -> {
                val monitor = target as SessionWorker
                val block = payload as () -> Any?
                val privacy = monitor.featureCheck as SessionIdProvider
                // The block runs only when featureCheck reports enabled and privacyCheck then
                // allows it. If either fails, the block is dropped silently.
                val allowed = privacy.isEnabled()
                if (allowed) {
                    val zone = monitor.privacyCheck as CrashPrivacy
                    val permitted = zone.isAllowed()
                    if (permitted) {
                        block.invoke()
                    }
                }
            }
            20 -> {
                val module = target as SessionWorker
                val job = payload as DispatchLambda
                val provider = module.featureCheck as SessionIdProvider
                // This repeats kind 19's two checks, and only when both pass is the job wrapped
                // with 28 and passed to Executors2.dispatch.
                if (provider.isEnabled()) {
                    val zone = module.privacyCheck as CrashPrivacy
                    if (zone.isAllowed()) {
                        Executors2.dispatch(
                            TaskDispatcher(
                                job,
                                28
                            )
                        )
                    }
                }
            }
            21 -> {
                val owner = target as NamedThreadFactory
                val command = payload as Runnable
                // Any Throwable from setting the priority or from the command is logged with the
                // factory's name and not rethrown.
                try {
                    // Priority 10 is Process.THREAD_PRIORITY_BACKGROUND. It applies to the thread
                    // running this task and is set before the command starts.
                    android.os.Process.setThreadPriority(10)
                    command.run()
                } catch (t: Throwable) {
                    AppLog.error("IBG-Core", "Creating new thread (${owner.name}) threw an exception: $t")
                }
            }
            22 -> {
                val module = target as SerialNetworkExecutor
                val runnable = payload as Runnable?
                module.currentThread = Thread.currentThread()
                runnable?.run()
                module.currentThread = null
            }

// TaskRunnable.kt, first-commit lines 422-497:
            24 -> {
                val api = target as MilaTiaOwner
                val session = payload as SessionRecord
                val diagnostics = api.logger
                try {
                    val traceApi = api.configProvider
                    // The trace session starts with the new session's id only when the config
                    // provider enables the feature.
                    val isFeatureEnabled = traceApi.isFeatureEnabled()
                    if (isFeatureEnabled) {
                        val milaTiaHandler = api.traceHandler
                        milaTiaHandler.startSession(session.id)
                    }
                } catch (t: Throwable) {
                    // Any Throwable from the config check or the session start is logged through
                    // the owner's logger rather than thrown.
                    MiscUtilsKt.logError(diagnostics, "error while handling cp ui traces on new session start", t)
                }
            }
            25 -> {
                val api = target as NativeMilaTiaOwner
                val session = payload as SessionRecord
                val diagnostics = api.logger
                try {
                    val cpMilaTiaHandler = api.configProvider
                    // Kind 25 takes the same steps as kind 24, but for the native owner; only the
                    // logged message differs.
                    val isFeatureEnabled = cpMilaTiaHandler.isFeatureEnabled()
                    if (isFeatureEnabled) {
                        val milaTiaHandler = api.traceHandler
                        milaTiaHandler.startSession(session.id)
                    }
                } catch (t: Throwable) {
                    MiscUtilsKt.logError(diagnostics, "error while handling native ui traces on new session start", t)
                }
            }
            26 -> {
                val module = target as ScreenRecordingService
                val stopReason = payload as StopMode
                // This acts only when a stop is pending, and it clears the flag before stopping. A
                // later task that sees the flag already cleared does nothing.
                if (DiagnosticsLogger.getInstance().pendingStop) {
                    DiagnosticsLogger.getInstance().pendingStop = false
                    val runner = module.c
                    // When c is null the pending flag is still cleared, and no stop call is made.
                    if (runner != null) {
                        val holder = Database(module, stopReason, false)
                        runner.stop(holder)
                    }
                }
            }
            27 -> {
                val handler = target as ServiceRef
                val error = payload as Throwable?
                PublishFlag.getInstance().release()
                if (error != null) {
                    // Only a non-null error shows the recording-error toast, and the duration 0 is
                    // Toast.LENGTH_SHORT.
                    Toast.makeText(handler.context, R.string.instabug_str_recording_video_error, 0).show()
                }
            }
            28 -> {
                val editor = target as VideoTrimTask
                val path = payload as String
                val videoFile = File(path)
                // A missing file is only logged. The recording service is stopped only in the
                // branch where the file existed, even if deleting it failed.
                if (!videoFile.exists()) {
                    AppLog.error("IBG-Core", "Screen recording file doesn't exist - couldn't be deleted")
                } else {
                    if (!videoFile.delete()) {
                        AppLog.error("IBG-Core", "Screen recording file couldn't be deleted")
                    }
                    val service = editor.serviceHandle as ServiceHandle
                    val captureService = service.service as ScreenRecordingService
                    // stopForeground(true) removes the foreground notification, and then stopSelf
                    // ends the screen recording service.
                    captureService.stopForeground(true)
                    captureService.stopSelf()
                }
            }
            else -> {
                val lifecycle = target as ServiceAdapter2
                val instanceIds = payload as LongSparseArray<*>
                // A kind with no branch above falls through to here. The instance ids and the
                // ServiceAdapter2 target are passed to SparseArrayDispatcher.release.
                SparseArrayDispatcher.release(lifecycle, instanceIds)
            }
