// Library-internal kinds of the merged class app.task3.TaskRunnable, moved out of TaskRunnable.kt verbatim: Compose's
// out-of-frame executor and semantics check (0, 1), Crashlytics' custom keys upload (2), the feedback SDK's session sync,
// task wrappers, thanks page, chats, screen-recording trim, content-capture and feature-request cards, UI traces and hub
// cleansing (3-7, 10-12, 19, 20, else), a Compose animation frame (9), emoji2's font metadata load (14) and media3's
// player internals (15-18, with the PlayerHandler constructor). Only the feedback SDK's copies out of the build build
// them (DataHubController, BackgroundExecutors, RecordingFabManager, MilaTiaFrameCallback); the served libraries run
// their own. The app's kinds, the network-lost dialogs of the main screen (8) and of sign-up (13), stay in
// TaskRunnable. Kept out of the build (excluded-sources.txt); each block says which lines of the first commit it held.
package app.task3

// TaskRunnable.kt, first-commit lines 3-15, 17-29, 31-34, 36-70, 74-78:
import android.app.Service
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.os.Trace
import android.view.Choreographer
import app.animation.AnimationScheduler
import app.animation.AnimationState
import app.attachments.AttachmentUtils
import app.audio.AudioManagers
import app.callbacks.ListenerAdapter
import app.common.DelayedAction
import app.core6.AppDispatcher
import app.core6.BackgroundJob
import app.core8.AppCoordinator
import app.coroutines.PublishSubject
import app.coroutines3.AppearEvent
import app.coroutines3.CommentLoader
import app.coroutines3.ViewEvent
import storage.paths.DiagnosticsLog
import app.emoji.EmojiFontLoader
import app.events.BackgroundTask
import app.events2.ReportUploader
import app.events2.SessionData
import app.frames.FrameCallbackRunner
import app.hub.CleanseCommand
import app.hub.HubStoreConfig
import app.locale.Core
import app.locale.Logger2
import app.media.VideoTrimmer
import app.playback.AudioLogger
import app.playback.ListenerEvent
import app.playback.LooperHandler
import app.requests.RequestTask
import app.core7.FontFileUtils
import app.resources.SectionNames
import app.resources.TypefaceFactory
import app.session5.BackgroundExecutors
import app.session5.EventFilter
import app.session5.OfflineSessionSync
import app.settings.OfflineSyncSettings
import app.storage.files.ConnectedInputTraverser
import app.storage.files.FileOperation
import app.storage.files.SpanCollector
import app.support.ListenerEntry
import app.support2.CrashReportingUtils
import app.support2.EmojiMetadataParser
import app.support2.ResultReader
import app.survey.question.DispatchRunnable
import app.survey3.FragmentHost
import app.tasks6.PublishFlag
import app.session5.ServiceHolder
import app.tasks7.VideoTrimTask
import app.tasks8.AudioPlayer
import app.tasks8.AudioReceiver
import app.tasks8.PlaybackException
import app.tasks8.PlayerHandler
import app.tasks8.PlayerMessage
import milatia.MilaTiaFrameCallback
import app.transition.SeekEndListener
import app.transition.TransitionEvents
import com.instabug.bug.BugMainThreadTask
import com.instabug.bug.internal.video.ScreenRecordingService
import com.instabug.featuresrequest.ui.custom.FeatureRequestCard
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
// TaskRunnable.kt, first-commit lines 87-155:
    constructor(handler: PlayerHandler, message: PlayerMessage) : this(message, 18)

    /**
     * Loads the emoji font and hands the resulting metadata, or the failure, to the waiting callback.
     */
    private fun buildEmojiMetadata() {
        // The loader is cast first and its callback checked under its lock; if no callback is
        // waiting, the method returns before any font is fetched and cleanUp is not called on this
        // path.
        val loader = target as EmojiFontLoader
        synchronized(loader.lock) {
            if (loader.callback == null) {
                return
            }
        }
        // Everything from the fetch to the hand-off sits in this try, so any Throwable (including
        // the RuntimeExceptions thrown below) goes to onFailed instead, and cleanUp runs on both
        // the success path and the failure path.
        try {
            val fontInfo = loader.fetchFont()
            val resultCode = fontInfo.resultCode
            if (resultCode == 2) {
                synchronized(loader.lock) {
                }
            }
            // Any nonzero result code ends the load here, including 2 after the lock block above,
            // and the message carries the code: a code of 1 gives "fetchFonts result is not OK.
            // (1)", which the catch below passes to onFailed.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            // Each beginSection is paired with an endSection in a finally, so the nested sections
            // close innermost first even when createFromFontInfo, mmap or the metadata parse
            // throws.
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
            val repo = try {
                val context = loader.context
                Trace.beginSection(SectionNames.truncate("TypefaceCompat.createFromFontInfo"))
                val typeface = try {
                    // The single fetched font is passed as a one-element array; a null typeface is
                    // not rejected here but by the combined check after the file is mapped.
                    TypefaceFactory.impl.createFromFontInfo(context, arrayOf(fontInfo), 0)
                } finally {
                    Trace.endSection()
                }
                // Both the mapped buffer and the typeface must be non-null; if either is null, one
                // "Unable to open file." error covers both cases and reaches onFailed.
                val buffer = FontFileUtils.mmap(loader.context, fontInfo.uri)
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                try {
                    // This constructor call is the value of the inner try, and through the outer
                    // try it becomes repo, so the repository exists only if the typeface, the
                    // mapping and the parse all succeeded.
                    AppCoordinator(typeface, EmojiMetadataParser.read(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The callback is read again under the lock; if it has become null since the first
            // check, the finished repository is dropped, but cleanUp still runs.
            synchronized(loader.lock) {
                loader.callback?.onLoaded(repo)
            }
            loader.cleanUp()
        } catch (th: Throwable) {
            // The failure path uses the same lock and null-safe call as the success path, so a
            // cleared callback hears neither result.
            synchronized(loader.lock) {
                loader.callback?.onFailed(th)
            }
            loader.cleanUp()
        }
    }

// TaskRunnable.kt, first-commit lines 158-268:
            0 -> {
                // The out-of-frame task runs inside its own trace section; the finally closes the
                // section even when invoke throws, and the exception still propagates.
                val task = target as MigrationTask
                Trace.beginSection("AndroidOwner:outOfFrameExecutor")
                try {
                    task.invoke()
                } finally {
                    Trace.endSection()
                }
            }
            /**
             * Layout is forced before the semantics check, so the check runs on a freshly measured
             * tree.
             */
            1 -> {
                val owner = target as ComposeOwner
                Trace.beginSection("measureAndLayout")
                try {
                    owner.view.measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    owner.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                // The pending flag is cleared only after both steps return; if either one throws,
                // the flag stays true.
                owner.semanticsCheckPending = false
            }
            2 -> {
                // The extra reference is cleared before the snapshot is taken, whether or not
                // anything is marked.
                val core = target as Core
                (core.extra as AtomicReference<Any?>).set(null)
                // Under the core's lock, a marked reference is copied and unmarked, and an
                // unmarked one yields null; for example, a run that finds no change since the last
                // upload writes nothing.
                val map = synchronized(core) {
                    val markable = core.value as AtomicMarkableReference<SessionData>
                    if (markable.isMarked) {
                        val sessionData = markable.reference
                        // The values are copied while the session data's own lock is held, and the
                        // unmodifiable wrapper over a fresh HashMap stops the upload from seeing
                        // later changes.
                        val copy = synchronized(sessionData) {
                            Collections.unmodifiableMap(HashMap(sessionData.values))
                        }
                        // The mark is cleared but the same reference is kept, so the data is
                        // uploaded again only after something sets the mark anew.
                        markable.set(markable.reference, false)
                        copy
                    } else {
                        null
                    }
                }
                // The keys are written outside the core's lock, using the listener entry's session
                // id and the core's flag.
                if (map != null) {
                    val entry = core.listenerEntry as ListenerEntry
                    (entry.uploader as ReportUploader).writeKeys(entry.sessionId as String, map, core.flag)
                }
            }
            3 -> {
                val filter = target as EventFilter
                // When offline sync is disabled, the filter is dropped; when it is enabled, the
                // filter is submitted first and the background job is scheduled after it.
                if ((BackgroundExecutors.syncSettings.value as OfflineSyncSettings).isEnabled()) {
                    (BackgroundExecutors.offlineSync.value as OfflineSessionSync).submit(filter)
                    (BackgroundExecutors.backgroundJob.value as BackgroundJob).schedule()
                }
            }
            4 -> {
                val task = target as DispatchRunnable
                // If no app context can be obtained, the IllegalStateException is turned into null
                // and the task is skipped without running.
                val context = try {
                    AppDispatcher.getAppContext()
                } catch (e: IllegalStateException) {
                    null
                }
                if (context != null) {
                    try {
                        // Only OutOfMemoryError is caught and logged; any other exception from the
                        // task propagates to whoever runs this runnable.
                        task.run()
                    } catch (e: OutOfMemoryError) {
                        Logger2.logError("IBG-Core", "low memory, can't run task", e)
                    }
                }
            }
            5 -> {
                // Unlike kinds 4 and 6, this task runs without an app-context check, and only
                // OutOfMemoryError is caught.
                val task = target as BugMainThreadTask
                try {
                    task.run()
                } catch (e: OutOfMemoryError) {
                    Logger2.logError("IBG-Core", "low memory, can't run main thread task", e)
                }
            }
            6 -> {
                val task = target as BackgroundTask
                val context = try {
                    AppDispatcher.getAppContext()
                } catch (e: IllegalStateException) {
                    null
                }
                if (context != null) {
                    try {
                        task.run()
                    } catch (th: Throwable) {
                        CrashReportingUtils.reportError(th)
                        val outOfMemory = th as? OutOfMemoryError
                        if (outOfMemory != null) {
                            CrashReportingUtils.reportOutOfMemory(outOfMemory)
                        }
                    }
                }
            }
            7 -> {
                val host = target as FragmentHost
                // If no fragment is tagged THANKS_FRAGMENT, nothing happens; otherwise a
                // DelayedAction of kind 22 runs 3000 ms later on a Handler built on the calling
                // thread's looper.
                val fragment = host.supportFragmentManager.findFragmentByTag("THANKS_FRAGMENT")
                if (fragment != null) {
                    Handler().postDelayed(DelayedAction(22, host, fragment, false), 3000L)
                }
            }
// TaskRunnable.kt, first-commit lines 282-549:
            9 -> {
                val scheduler = (target as AnimationScheduler).owner.scheduler as AnimationScheduler
                // Two separate clock reads are taken: frameTime stamps the animations, and
                // currentTime is compared against the delayed start times.
                val frameTime = SystemClock.uptimeMillis()
                val callbacks = scheduler.callbacks
                val currentTime = SystemClock.uptimeMillis()
                var index = 0
                // The index is advanced before any continue, so skipped entries do not stall the
                // loop; finished animations are nulled rather than removed during the walk, and
                // the list is compacted afterwards.
                while (index < callbacks.size) {
                    val animation = callbacks[index]
                    index++
                    if (animation == null) {
                        continue
                    }
                    // A start time at or after now skips this frame; once the start time has
                    // passed, the entry is removed so later frames no longer check it.
                    val delayedStart = scheduler.delayedStartTimes.get(animation) as Long?
                    if (delayedStart != null) {
                        if (delayedStart >= currentTime) {
                            continue
                        }
                        scheduler.delayedStartTimes.remove(animation)
                    }
                    val lastFrameTime = animation.lastFrameTime
                    // A zero lastFrameTime marks a first frame: the time is recorded and the
                    // current value pushed without any physics step, so the first real step has a
                    // measured delta.
                    if (lastFrameTime == 0L) {
                        animation.lastFrameTime = frameTime
                        animation.setPropertyValue(animation.value)
                        continue
                    }
                    animation.lastFrameTime = frameTime
                    val durationScale = AnimationState.handler().durationScale
                    // With frames 16 ms apart and a duration scale of 0.5, the delta is 32 ms; a
                    // scale of 0 uses the fixed value 2147483647 instead of dividing by zero.
                    val deltaTime = if (durationScale == 0.0f) 2147483647L else ((frameTime - lastFrameTime) / durationScale).toLong()
                    val finished: Boolean
                    // An end request jumps straight to the final position, adopting any pending
                    // target first, with zero velocity, and it always finishes this frame.
                    if (animation.endRequested) {
                        val pending = animation.pendingPosition
                        // Float.MAX_VALUE serves as "no pending position", so it is reset to that
                        // value after being applied.
                        if (pending != Float.MAX_VALUE) {
                            animation.spring.finalPosition = pending.toDouble()
                            animation.pendingPosition = Float.MAX_VALUE
                        }
                        animation.value = animation.spring.finalPosition.toFloat()
                        animation.velocity = 0.0f
                        animation.endRequested = false
                        finished = true
                    } else {
                        if (animation.pendingPosition != Float.MAX_VALUE) {
                            // Run half the frame towards the old target, then switch to the pending one.
                            val spring = animation.spring
                            // Integer halving drops the odd millisecond: a 33 ms delta becomes two
                            // 16 ms steps.
                            val halfDelta = deltaTime / 2L
                            val step = spring.update(animation.value.toDouble(), animation.velocity, halfDelta)
                            val nextSpring = animation.spring
                            nextSpring.finalPosition = animation.pendingPosition.toDouble()
                            animation.pendingPosition = Float.MAX_VALUE
                            val nextStep = nextSpring.update(step.value.toDouble(), step.velocity, halfDelta)
                            animation.value = nextStep.value
                            animation.velocity = nextStep.velocity
                        } else {
                            val step = animation.spring.update(animation.value.toDouble(), animation.velocity, deltaTime)
                            animation.value = step.value
                            animation.velocity = step.velocity
                        }
                        // The value is clamped into [minValue, maxValue] before the settle test,
                        // so a spring overshooting a bound is tested at the bound.
                        animation.value = Math.max(animation.value, animation.minValue)
                        animation.value = Math.min(animation.value, animation.maxValue)
                        val clamped = animation.value
                        val velocity = animation.velocity
                        val spring = animation.spring
                        // The animation settles only when both the speed and the distance to the
                        // final position are under their thresholds; with a velocityThreshold of
                        // 0.5, a speed of 0.3 and a gap of 2 with a valueThreshold of 1, it keeps
                        // running.
                        if (!(Math.abs(velocity) < spring.velocityThreshold) ||
                            !(Math.abs(clamped - spring.finalPosition.toFloat()) < spring.valueThreshold)) {
                            finished = false
                        } else {
                            animation.value = animation.spring.finalPosition.toFloat()
                            animation.velocity = 0.0f
                            finished = true
                        }
                    }
                    // The value is clamped again after any snap to the final position, which can
                    // lie outside the range, and the result is written to the property on every
                    // frame, including the last.
                    animation.value = Math.min(animation.value, animation.maxValue)
                    animation.value = Math.max(animation.value, animation.minValue)
                    animation.setPropertyValue(animation.value)
                    // A finished animation is stopped, its delayed start is dropped, and it is
                    // nulled out in the handler's list with the dirty flag set; resetting
                    // lastFrameTime to 0 sends a restart back through the first-frame path.
                    if (finished) {
                        val endListeners = animation.endListeners
                        animation.running = false
                        val handler = AnimationState.handler()
                        handler.delayedStartTimes.remove(animation)
                        val handlerCallbacks = handler.callbacks
                        val position = handlerCallbacks.indexOf(animation)
                        if (position >= 0) {
                            handlerCallbacks.set(position, null)
                            handler.listDirty = true
                        }
                        animation.lastFrameTime = 0L
                        animation.startValueIsSet = false
                        var listenerIndex = 0
                        // The end listeners are walked by index, and null entries are skipped here
                        // and removed afterwards.
                        while (listenerIndex < endListeners.size) {
                            if (endListeners[listenerIndex] != null) {
                                val listener = endListeners[listenerIndex] as SeekEndListener
                                val progress = animation.value
                                val controller = listener.controller
                                val endEvent = TransitionEvents.END
                                val transition = controller.transition
                                // If progress ended below 1, the transition is seeked to its end:
                                // the first child's cloneParent is detached, the play time is set
                                // from the controller's time and then to totalDuration, the reset
                                // action runs, and the pending animators are cleared before the
                                // end event goes to the detached parent; otherwise only the
                                // transition is notified.
                                if (progress < 1.0f) {
                                    val totalDuration = transition.totalDuration
                                    val firstChild = transition.childAt(0)
                                    val cloneParent = firstChild.cloneParent
                                    firstChild.cloneParent = null
                                    transition.setCurrentPlayTime(-1L, controller.currentPlayTime)
                                    transition.setCurrentPlayTime(totalDuration, -1L)
                                    controller.currentPlayTime = totalDuration
                                    val resetAction = controller.resetAction
                                    if (resetAction != null) {
                                        resetAction.run()
                                    }
                                    transition.pendingAnimators.clear()
                                    if (cloneParent != null) {
                                        cloneParent.notifyListeners(cloneParent, endEvent, true)
                                    }
                                } else {
                                    transition.notifyListeners(transition, endEvent, false)
                                }
                            }
                            listenerIndex++
                        }
                        // Nulls are removed from the end so that the indices still to be visited
                        // do not shift.
                        for (i in endListeners.size - 1 downTo 0) {
                            if (endListeners[i] == null) {
                                endListeners.removeAt(i)
                            }
                        }
                    }
                }
                // Compaction happens once per frame, and only if something was nulled; on API 33
                // and above, an empty list also unregisters the duration-scale listener.
                if (scheduler.listDirty) {
                    for (i in callbacks.size - 1 downTo 0) {
                        if (callbacks[i] == null) {
                            callbacks.removeAt(i)
                        }
                    }
                    if (callbacks.size == 0 && Build.VERSION.SDK_INT >= 33) {
                        scheduler.durationScaleListener.unregister()
                    }
                    scheduler.listDirty = false
                }
                // The next frame is requested only while animations remain, so an empty list ends
                // the frame loop until something posts again.
                if (callbacks.size > 0) {
                    val frameScheduler = scheduler.frameScheduler
                    val frameRunnable = scheduler.frameRunnable
                    (frameScheduler.choreographer as Choreographer).postFrameCallback(FrameCallbackRunner(frameRunnable, 1))
                }
            }
            10 -> {
                val flag = target as PublishFlag
                // The subject receives true only when the flag is active; an inactive flag emits
                // nothing.
                if (flag.active) {
                    (flag.subject as PublishSubject<Boolean>).onNext(true)
                }
            }
            11 -> {
                val task = target as VideoTrimTask
                val file = File(task.videoPath as String)
                try {
                    // The trim limit comes from the task's context; if the trim fails with an
                    // IOException or IllegalArgumentException, the untrimmed file is stored
                    // instead, and any other exception skips storing and stopping.
                    val trimmed = VideoTrimmer.trim(file, AttachmentUtils.getTrimLimit(task.context as Context))
                    // The size is shown in whole kilobytes: a 1,500,000-byte file logs 1464 KB.
                    Logger2.logMessage("IBG-Core", "Recorded video file size after trim: " + trimmed.length() / 1024L + " KB")
                    (Core.getInstance().value as VideoFileHolder).file = trimmed
                } catch (e: IOException) {
                    e.printStackTrace()
                    (Core.getInstance().value as VideoFileHolder).file = file
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    (Core.getInstance().value as VideoFileHolder).file = file
                }
                val service: Service = (task.serviceHolder as ServiceHolder).service as ScreenRecordingService
                // Removing the foreground state with its notification and then stopping the
                // service happens after either file outcome.
                service.stopForeground(true)
                service.stopSelf()
            }
            12 -> {
                val manager = target as CommentLoader
                val enabled = manager.isEnabled()
                val view = manager.view
                // When capture is disabled, the run does nothing, including not clearing
                // checkPending.
                if (enabled) {
                    Trace.beginSection("ContentCapture:changeChecker")
                    try {
                        view.measureAndLayout(true)
                        val previousIds = manager.previousIds
                        val elements = previousIds.elements
                        val metadata = previousIds.metadata
                        val lastGroup = metadata.size - 2
                        // Walks the occupied slots of the id set; ids no longer present get a disappear event.
                        if (lastGroup >= 0) {
                            var group = 0
                            while (true) {
                                var word = metadata[group]
                                if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                                    // Every group before the last is scanned for 8 slots and the
                                    // last for 7: when group is less than lastGroup, the
                                    // difference is negative, its inverse is non-negative and the
                                    // shift gives 0; when they are equal, the inverse of 0 is -1
                                    // and the shift gives 1.
                                    val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                    for (slot in 0 until slotCount) {
                                        // A low byte under 128 is treated as a filled slot, and
                                        // its id is read at group times 8 plus slot; the word is
                                        // then shifted 8 bits to reach the next slot's byte.
                                        if ((word and 0xffL) < 128L) {
                                            val id = elements[(group shl 3) + slot]
                                            if (!manager.currentNodes().contains(id)) {
                                                manager.events.add(AppearEvent(id, manager.timestamp, ViewEvent.VIEW_DISAPPEAR, null))
                                                manager.eventSignal.post(Unit)
                                            }
                                        }
                                        word = word shr 8
                                    }
                                    // A group scanned for fewer than 8 slots can only be the last
                                    // one, so the walk ends there.
                                    if (slotCount != 8) {
                                        break
                                    }
                                }
                                if (group == lastGroup) {
                                    break
                                }
                                group++
                            }
                        }
                        // Appear events are sent only after all disappear events have been queued,
                        // comparing the live root against the previous one.
                        Trace.beginSection("ContentCapture:sendAppearEvents")
                        try {
                            manager.sendAppearEvents(view.semanticsOwner.rootNode(), manager.previousRoot)
                        } finally {
                            Trace.endSection()
                        }
                        // The current nodes and root are stored last, so the next run compares
                        // against this run's state; checkPending is cleared inside the
                        // changeChecker section.
                        manager.rememberNodes(manager.currentNodes())
                        manager.updateRoot()
                        manager.checkPending = false
                    } finally {
                        Trace.endSection()
                    }
                }
            }
// TaskRunnable.kt, first-commit lines 563-639:
            14 -> buildEmojiMetadata()
            15 -> {
                val core = target as Core
                (core.value as Context).unregisterReceiver(core.extra as AudioReceiver)
            }
            16 -> {
                val receiver = target as AudioReceiver
                // The player is told to stop only if the receiver is still registered.
                if (receiver.state.registered) {
                    receiver.listener.player.updatePlayWhenReady(3, false)
                }
            }
            17 -> {
                val player = target as AudioPlayer
                val dispatcher = player.audioEventDispatcher
                val context = player.context
                // A new audio session id is stored on the dispatcher even when no event is sent;
                // the event is posted only if the looper's thread is still alive.
                val sessionId = AudioManagers.get(context).generateAudioSessionId()
                dispatcher.f = sessionId
                val event = ListenerEvent(dispatcher, sessionId, 0)
                val looperHandler = dispatcher.a as LooperHandler
                if (looperHandler.handler.looper.thread.isAlive) {
                    looperHandler.post(event)
                }
            }
            18 -> {
                val message = target as PlayerMessage
                try {
                    // The message is marked as processed in a finally, so it counts as processed
                    // even when the recipient throws.
                    synchronized(message) {
                    }
                    try {
                        message.recipient.handleMessage(message.type, message.payload)
                    } finally {
                        message.markAsProcessed(true)
                    }
                } catch (e: PlaybackException) {
                    // A PlaybackException is logged and then rethrown wrapped in a
                    // RuntimeException, so it still surfaces on this thread.
                    AudioLogger.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            19 -> {
                val card = target as FeatureRequestCard
                // The card's bridge is given a listener adapter of kind 19 that wraps the card.
                val listener = ListenerAdapter(card, 19)
                (card.bridge as RequestTask).addListener(listener)
            }
            20 -> {
                val callback = target as MilaTiaFrameCallback
                // The callback is registered with the frame registry before the trace registry.
                callback.frameRegistry.register(callback)
                callback.traceRegistry.register(callback)
            }
            else -> {
                val hub = target as HubStoreConfig
                val result = runCatching {
                    DiagnosticsLog.logMessage("[Hub] Controller is being cleansed.", "IBG-Core")
                    DiagnosticsLog.logDetail("[Hub] Delegating cleansing command to registered store ...", "IBG-Core")
                    // A cleanse command is submitted to every store before any result is awaited,
                    // so the stores run their commands concurrently, and every one must finish
                    // before the span directories are deleted.
                    val futures = hub.stores.map { store -> store.submit(CleanseCommand(store, 0)) }
                    for (future in futures) {
                        future.get()
                    }
                    DiagnosticsLog.logDetail("[Hub] Deleting old spans directories ...", "IBG-Core")
                    val traverser = ConnectedInputTraverser(1)
                    val spanCollector = SpanCollector(1)
                    val oldDirectories = hub.oldDirectories
                    // When there are no old directories, the block yields null and nothing is
                    // deleted.
                    if (oldDirectories != null) FileOperation(3, spanCollector, traverser).execute(oldDirectories) else null
                }
                // Any failure caught by runCatching, including an exception surfacing from a
                // store's future, is logged here instead of propagating.
                ResultReader.logFailure(6, result, "[Hub] Error while cleansing hub data stores.", null)
            }
