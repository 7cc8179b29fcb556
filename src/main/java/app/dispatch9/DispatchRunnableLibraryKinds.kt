// Library-internal kinds of the merged class DispatchRunnable, moved out of DispatchRunnable.kt verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.dispatch9

import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.StrictMode
import android.view.Surface
import app.audio.AudioManagerHolder
import app.camera.CaptureCamera
import app.camera.CaptureResultDispatcher
import app.camera.CaptureResultListener
import app.common.CallbackDispatch
import app.consumers.DispatchConsumer
import app.core7.CaptorDependencies
import app.core8.AppCoordinator
import app.dispatchers.TaskDispatcher
import rendering.Element2
import app.feedback.MilaTiaMigration
import app.futures.FutureCompleter
import app.gl.GlChecks
import app.imagedata.BitmapRequest
import app.images.BitmapLoader
import app.inject.ProviderHandler
import app.inject.ValueProvider
import app.launch2.ActivityMetadata
import app.lifecycle2.AppStateEventPublisher
import app.lifecycle2.TimestampedEvent
import app.locale.BasePlayer
import app.locale2.BitmapConsumer
import app.locale2.KeyboardDetector
import app.locale2.KeyboardListener
import app.logging.LoggingTask
import app.login.TaskCallback
import app.media.AudioReadyListener
import app.media.LoopHandler
import app.media.NetworkTypeHelper
import app.media.NetworkTypeWatcher
import app.media.StateChangeTask
import app.network.callbacks.ResponseCallback
import app.prefs.PreferencesStore
import app.receivers.ConnectivityReceiver
import app.screens.ActivityTracker
import app.screens.ActivityTrackerTask
import app.sdklog.Logger2
import app.sessions.SessionsService
import app.sessions.SessionsSettings
import app.sessions.upload.SessionsUploadCallback
import app.support2.DensityUtils
import app.support2.FutureFactory
import app.surface.SurfaceReleaseCallback
import app.surface.TextureProcessor
import app.surface2.OutputSurfaceSource
import app.tasks.ResultHolder
import app.tasks4.TasksRunner
import app.tasks8.CountdownTimerTick
import app.threading.TaskPool
import app.threads.PriorityThreadTask
import app.threads.SettableResult
import app.video.VideoSurfaceHolder
import com.instabug.featuresrequest.FeaturesRequestPlugin
import com.instabug.library.model.session.SessionMapper
import com.instabug.library.model.session.SessionsBatchDTO
import com.instabug.library.util.BitmapUtils.OnBitmapReady
import coroutines.ResumableTask
import java.io.File
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

// DispatchRunnable.kt, first-commit lines 107-113:
     * Used for the keyboard check (kind 15). The detector argument is not stored; only the
     * activity and listener are kept.
     */
    constructor(detector: KeyboardDetector, activity: Activity?, listener: KeyboardListener) :
        this(15, activity, listener)

    /**

// DispatchRunnable.kt, first-commit lines 120-273:
            0 -> {
                val target = firstArg as ButtonClickListener
                val dispatcher = secondArg as ValueProvider
                // This can run at most once per target. After it, delegate is no longer
                // EMPTY_DELEGATE, so a second run throws IllegalStateException.
                check(target.delegate === ButtonClickListener.EMPTY_DELEGATE) { "provide() can be called only once." }
                val listenersToNotify: ProviderHandler?
                synchronized(target) {
                    // The handler is read and cleared, and the delegate is set, in one block under
                    // target's monitor.
                    listenersToNotify = target.handler
                    target.handler = null
                    target.delegate = dispatcher
                }
                // This is called outside the lock so the handler does not run while holding
                // target's monitor. It throws if no handler had been set.
                listenersToNotify!!.handle(dispatcher)
            }
            1 -> {
                val buffer = firstArg as ColorConstants
                val listener = secondArg as ValueProvider
                synchronized(buffer) {
                    // A null values list means the buffer is not filled yet. The provider is
                    // queued and its get() deferred; otherwise its value is read and stored now.
                    if (buffer.values == null) {
                        buffer.pendingProviders.add(listener)
                    } else {
                        buffer.values.add(listener.get())
                    }
                }
            }
            2 -> {
                val mgr = firstArg as AppCoordinator
                val oldSessions = secondArg as List<SessionsBatchDTO>
                for (session in oldSessions) {
                    // Both timestamps are re-read on every iteration. A send earlier in the list
                    // therefore moves the start time that later sessions see.
                    val store = SessionsSettings.store
                    val lastTime = (store.value as PreferencesStore?)?.getLong("last_sessions_request_started_at") ?: 0L
                    val rateLimitUntil = (store.value as PreferencesStore?)?.getLong("sessions_rate_limited_until") ?: 0L
                    val now = System.currentTimeMillis()
                    // A session is dropped only when both timestamps are set and now lies strictly
                    // between them. For example, with last 1000 and until 5000, now 3000 drops the
                    // session and now 6000 sends it.
                    if (lastTime != 0L && rateLimitUntil != 0L && now > lastTime && now < rateLimitUntil) {
                        val ids = SessionMapper.toIDs(session)
                        (mgr.tertiary as MilaTiaMigration).dropSessions(ids)
                        MilaTiaMigration.dropSessionData(ids)
                        AppCoordinator.logCore("You've reached the maximum number of requests in Sessions. You can read more about our rate limiting policy at this link: https://docs.instabug.com/docs/rate-limits")
                    } else {
                        (store.value as PreferencesStore?)?.putLong("last_sessions_request_started_at", System.currentTimeMillis())
                        val ids2 = SessionMapper.toIDs(session)
                        val repo = mgr.quaternary as SessionsService
                        val drInstance = SessionsUploadCallback(mgr, session, ids2)
                        val reqData = SessionMapper.toRequest(SessionMapper.toJson(session))
                        repo.requester.doRequestOnSameThread(
                            1,
                            reqData,
                            ResponseCallback(drInstance, 11)
                        )
                    }
                }
            }
            3 -> {
                run {
                    val parent = firstArg as TextureProcessor
                    val observer = secondArg as BasePlayer
                    // The count goes up before the checks below, so it grows even when a check
                    // throws.
                    parent.inputCount++
                    val fc = parent.renderer
                    val isFront = observer.isPrimary
                    val size = observer.resolution
                    // Both checks run before any SurfaceTexture or Surface is created.
                    GlChecks.checkInitialized(fc.initialized as AtomicBoolean, true)
                    GlChecks.checkThread(fc.glThread as Thread)
                    // A primary observer gets the primary texture id; any other gets the secondary
                    // one.
                    val texId = if (isFront) fc.primaryTextureId else fc.secondaryTextureId
                    val st = SurfaceTexture(texId)
                    st.setDefaultBufferSize(size.width, size.height)
                    val suf = Surface(st)
                    val task = SurfaceReleaseCallback(parent, st, suf)
                    observer.provideSurface(suf, parent.executor, task)
                    // Only the secondary texture gets a frame-available listener. The primary one
                    // is just stored.
                    if (isFront) {
                        parent.primaryTexture = st
                        return@run
                    }
                    parent.secondaryTexture = st
                    st.setOnFrameAvailableListener(parent, parent.handler)
                }
            }
            4 -> {
                val fc = firstArg as TextureProcessor
                val halSession = secondArg as OutputSurfaceSource
                val t_h = DispatchConsumer(2, fc, halSession)
                val st = halSession.getSurface(fc.executor, t_h)
                // The surface is both added to the renderer and kept in outputSurfaces under its
                // source.
                fc.renderer.addOutputSurface(st)
                fc.outputSurfaces.put(halSession, st)
            }
            5 -> {
                val holder = firstArg as VideoSurfaceHolder
                val t = secondArg as SurfaceTexture
                // The old texture and surface are captured first and released only after every
                // listener has moved to the new surface. No listener is left holding a released
                // surface.
                val oldText = holder.surfaceTexture
                val oldSuf = holder.surface
                val suf = Surface(t)
                holder.surfaceTexture = t
                holder.surface = suf
                for (tun in holder.listeners) {
                    tun.target.setSurface(suf)
                }
                oldText?.release()
                oldSuf?.release()
            }
            6 -> {
                val task = firstArg as PriorityThreadTask
                val t = secondArg as Runnable
                // Priority and StrictMode policy apply to the current thread before the wrapped
                // runnable runs. A null policy keeps the thread's existing policy.
                Process.setThreadPriority(task.priority)
                task.policy?.let { StrictMode.setThreadPolicy(it) }
                t.run()
            }
            7 -> {
                val callable = firstArg as Callable<*>
                val res = secondArg as ResultHolder
                val holder = res.future as SettableResult<Any?>
                // Any Exception from call() is stored in the result instead of propagating. Errors
                // are not caught.
                try {
                    holder.set(callable.call())
                } catch (e: Exception) {
                    holder.setException(e)
                }
            }
            8 -> {
                val s = firstArg as ActivityTracker
                val activity = secondArg as Activity
                val metaObj = ActivityMetadata()
                // The work is handed to the tracker's executor rather than run on this thread.
                s.executor.execute(ActivityTrackerTask(s, activity, s, activity, metaObj, 0))
            }
            9 -> {
                val p = firstArg as AppStateEventPublisher
                val evt = secondArg as TimestampedEvent
                AppStateEventPublisher.publish(p, evt)
            }

// DispatchRunnable.kt, first-commit lines 336-410:
            13 -> {
                val context = firstArg as Context
                val bc = secondArg as AudioReadyListener
                // The manager is stored before onReady, so the listener can read it from
                // AudioManagerHolder; getSystemService may return null.
                AudioManagerHolder.audioManager = context.getSystemService("audio") as AudioManager?
                bc.onReady()
            }
            14 -> {
                val imageReq = firstArg as BitmapRequest
                val listener = secondArg as OnBitmapReady
                BitmapLoader.load(imageReq, listener)
            }
            15 -> {
                val current = firstArg as Activity?
                val obj = secondArg as KeyboardListener
                var keybOn = false
                // A null activity or null root view reports the keyboard as hidden.
                if (current != null) {
                    val rootView = KeyboardDetector.getRootView(current)
                    if (rootView != null) {
                        val r = Rect()
                        rootView.getWindowVisibleDisplayFrame(r)
                        val root = current.window.decorView.rootView
                        // The keyboard counts as shown when the visible frame is more than 100dp
                        // shorter than the root view. For example, a 2000px root and a 1200px
                        // frame at density 2 give 800 > 200.
                        keybOn = root.height - r.height() > DensityUtils.dpToPx(current, 100f)
                    }
                }
                // The result is posted to the main looper, so the listener always runs on the UI
                // thread.
                val handler = Handler(Looper.getMainLooper())
                handler.post(CallbackDispatch(5, obj, keybOn))
            }
            16 -> {
                val file = firstArg as String
                val callback = secondArg as BitmapConsumer
                var frame: Bitmap? = null
                // A missing file, or one the retriever rejects, yields a null frame; the callback
                // is still invoked.
                if (File(file).exists()) {
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    try {
                        mediaMetadataRetriever.setDataSource(file)
                        frame = mediaMetadataRetriever.frameAtTime
                    } catch (iae: IllegalArgumentException) {
                        Logger2.logException("IBG-Core", "Error while extracting video frame", iae)
                    } finally {
                        // Release is attempted in every case, and an IOException from it is only
                        // logged.
                        try {
                            mediaMetadataRetriever.release()
                        } catch (e: IOException) {
                            Logger2.logMessage("IBG-Core", "Error while releasing mediaMetadataRetriever$e")
                        }
                    }
                }
                // Delivery goes through TaskPool as kind 17 instead of calling the consumer from
                // this thread.
                TaskPool.post(DispatchRunnable(17, callback, frame))
            }
            17 -> {
                val obj = firstArg as BitmapConsumer
                val bmp = secondArg as Bitmap?
                obj.onBitmap(bmp)
            }
            18 -> {
                val op = firstArg as CaptorDependencies
                val r = secondArg as TaskCallback<Any>
                val logs = (op.valueRef as AtomicReference<*>).get()
                // The callback runs only for a non-null value, but current is cleared either way.
                logs?.let { r.invoke(it) }
                op.current = null
            }

// DispatchRunnable.kt, first-commit lines 452-536:
            21 -> {
                @Suppress("UNCHECKED_CAST")
                val cb = firstArg as ResumableTask<Unit>
                val dispatcher = secondArg as TaskDispatcher
                cb.resumeOn(dispatcher, Unit)
            }
            22 -> {
                val t = firstArg as androidx.recyclerview.widget.b_2
                val runner = secondArg as CountdownTimerTick<Any?>
                // The new value is stored in t.f even when no message is posted.
                val cur = runner.apply(t.f)
                t.f = cur
                val msg = StateChangeTask(t, cur, 1)
                val loopHandler = t.a as LoopHandler
                // The post is skipped when the handler's looper thread is no longer alive.
                if (loopHandler.handler.looper.thread.isAlive) {
                    loopHandler.post(msg)
                }
            }
            23 -> {
                val receiver = firstArg as NetworkTypeWatcher
                val context = secondArg as Context
                val filter = IntentFilter()
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                context.registerReceiver(ConnectivityReceiver(receiver, 5), filter)
            }
            24 -> {
                val broadcastReceiver = firstArg as ConnectivityReceiver
                val context = secondArg as Context
                val receiver = broadcastReceiver.owner as NetworkTypeWatcher
                val connectivityManager =
                    context.getSystemService("connectivity") as ConnectivityManager?
                var networkState = 0
                if (connectivityManager != null) {
                    try {
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
                        networkState = if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                            // Types 0, 4 and 5 map subtypes the same way. Subtype 20 gives 9 only
                            // from API 29, and 0 below it.
                            when (activeNetworkInfo.type) {
                                0 -> when (activeNetworkInfo.subtype) {
                                    1, 2 -> 3
                                    3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                                    18 -> 2
                                    20 -> if (android.os.Build.VERSION.SDK_INT >= 29) 9 else 0
                                    13 -> 5
                                    else -> 6
                                }
                                1 -> 2
                                4 -> when (activeNetworkInfo.subtype) {
                                    1, 2 -> 3
                                    3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                                    13 -> 5
                                    18 -> 2
                                    20 -> if (android.os.Build.VERSION.SDK_INT >= 29) 9 else 0
                                    else -> 6
                                }
                                5 -> when (activeNetworkInfo.subtype) {
                                    1, 2 -> 3
                                    3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                                    13 -> 5
                                    18 -> 2
                                    20 -> if (android.os.Build.VERSION.SDK_INT >= 29) 9 else 0
                                    else -> 6
                                }
                                6 -> 5
                                9 -> 7
                                else -> 8
                            }
                        } else {
                            1
                        }
                    } catch (_: SecurityException) {
                        networkState = 0
                    }
                }
                // From API 31, state 5 is not reported directly but passed to
                // NetworkTypeHelper.updateFromTelephony. Every other state goes straight to the
                // watcher.
                if (android.os.Build.VERSION.SDK_INT >= 31) {
                    if (networkState == 5) NetworkTypeHelper.updateFromTelephony(context, receiver) else receiver.onNetworkTypeChanged(networkState)
                    return
                }
                receiver.onNetworkTypeChanged(networkState)
            }

// DispatchRunnable.kt, first-commit lines 542-575:
            26 -> {
                val feat = firstArg as FeaturesRequestPlugin
                val ctx = secondArg as Context
                FeaturesRequestPlugin.c(feat, ctx)
            }
            27 -> {
                val listener = firstArg as CaptureCamera
                val obj = secondArg as FutureCompleter
                // The sequence value is taken here, before the future is created, so each run uses
                // its own.
                val ks = listener.nextSequence()
                TasksRunner.propagate(FutureFactory.create(LoggingTask(listener, ks)), obj)
            }
            28 -> {
                val detector = firstArg as CaptureCamera
                val id = secondArg as Element2
                val elemManager = detector.useCaseTracker
                // The element is removed from both the set and the map so the two stay in step.
                elemManager.attachedSet.remove(id)
                elemManager.attachedMap.remove(id)
            }
            else -> {
                val detector = firstArg as CaptureResultDispatcher
                val item = secondArg as TotalCaptureResult
                // Listeners that return true are collected and removed after the loop, so
                // detector.listeners is not modified while it is being iterated.
                val toRemove = HashSet<CaptureResultListener>()
                for (listener in detector.listeners) {
                    if (listener.onCaptureResult(item)) {
                        toRemove.add(listener)
                    }
                }
                if (!toRemove.isEmpty()) {
                    detector.listeners.removeAll(toRemove)

// DispatchRunnable.kt, first-commit lines 579-580:
    }
}
