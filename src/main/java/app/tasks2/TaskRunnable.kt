/*
 * Packs several unrelated short jobs into one Runnable. The constructor stores four untyped
 * arguments and a selector, and run casts the arguments to the types its chosen branch expects.
 * The branches start an activity screenshot, release audio tracks and preview surfaces, handle
 * crash-report errors, draw view nodes, update views, save bitmaps, relay network and camera
 * callbacks, persist session data, and schedule events. Callers must pass arguments in exactly the
 * slots and types their branch casts to, or run fails with ClassCastException.
 */
package app.tasks2

import app.bugreport3.ServiceAdapter
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.AudioTrack
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.datastore.preferences.protobuf.q1_2

import audio.AudioOutput
import audio.TrackSettings

import bitmaps.BitmapUtils

import app.cache.CacheHolder
import app.cache.CacheTask

import callbacks.ScheduleCallback

import camera.LambdaCall

import com.instabug.library.networkv2.NetworkManager
import com.instabug.library.ui.custom.CircularImageView

import connection.ConnectionProvider

import app.events2.ReportUploader

import app.registry.IBGLogger

import dispatch.ActivityTask
import app.dispatch.DispatchTask

import display.DisplayState

import errors.TooManyRequestsError

import events.EventScheduler

import app.dispatch7.Dispatcher

import app.executor.Executors2
import executors.TaskCallback

import futures.SurfaceFuture

import hierarchy.HierarchyCapturer

import ioutil.StreamUtils

import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicMarkableReference

import jobs.CaptureRequests

import json.JsonObjectWrapper

import app.support.ListenerEntry

import app.di2.ServiceLocator

import logging.Logger2

import logs.CameraLogger

import app.locale2.UriCallback
import app.locale2.UriTask

import model.EventContext
import model.EventRecord

import org.json.JSONObject

import overlay.DelayedTask

import preview.TextureSurfaceView

import ratelimit.FeatureFactory

import app.core7.CaptorDependencies
import render.ViewBitmaps

import app.network.Request
import app.network.RequestCallback

import scheduling.EventStore
import scheduling.PendingWork

import app.support2.RectUtil

import surfaces.SurfaceEntry

import transports.BackendDecorator

import viewtree.ViewNode

/** Runs one of several small tasks, chosen by [taskType], on the four given arguments. */
class TaskRunnable(val firstArg: Any?, val secondArg: Any?, val thirdArg: Any?, val fourthArg: Any?, val taskType: Int) : Runnable {
    
    /**
     * The selector picks one branch, and any value outside 0 to 12 falls to the last branch, which
     * schedules an event.
     */
    override fun run() {
        when (taskType) {
            // Starts a screenshot capture of the activity held by the weak reference; if the
            // activity has already been collected, nothing runs and the callback is never reached.
            0 -> {
                val presenterFactory = firstArg as LoyaltyPresenterFactory?
                val activityRef = secondArg as WeakReference<*>
                val captureState = thirdArg as CaptureState?
                val callback = fourthArg as TaskCallback?
                if (activityRef.get() != null) {
                    // The cast requires the locator to hold a ScreenshotCaptor, whose capture
                    // fails the job through its callback when no listeners are registered.
                    val screenshotCaptor = ServiceLocator.screenshotCaptor.value as ScreenshotCaptor
                    // Each get() reads the weak reference again, so these values may be null if
                    // the activity is collected after the check above.
                    val currentActivity = activityRef.get() as Activity?
                    val currentActivityForCapture = activityRef.get() as Activity?

                    val screenshotInfo = LoyaltyPresenterFactory.getActivityLabel(currentActivityForCapture)
                    // captureState must be non-null here; it receives the activity data before the
                    // coordinator bundles it with the other arguments.
                    captureState!!.activityData = q1_2.a(currentActivityForCapture)
                    
                    // The coordinator carries the factory, state, label and callback together into
                    // the capture job.
                    val coordinator = app.core8.AppCoordinator().apply {
                        quaternary = presenterFactory
                        secondary = captureState
                        primary = screenshotInfo
                        tertiary = callback
                    }
                    screenshotCaptor.capture(CaptureRequests.of(ActivityTask(2, currentActivity, coordinator)))
                }
            }
            // Flushes and releases the track, then notifies the adapter and updates the shared
            // release counter, even if flush or release throws.
            1 -> {
                val audioTrack = firstArg as AudioTrack
                val adapter = secondArg as ServiceAdapter?
                val handler = thirdArg as Handler?
                val settings = fourthArg as TrackSettings?
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // A post to a handler whose looper thread has died would never run, so the
                    // post is skipped; handler must be non-null whenever adapter is.
                    if (adapter != null && handler!!.looper.thread.isAlive) {
                        handler.post(DispatchTask(12, adapter, settings))
                    }
                    // The counter is shared across releases, so it only changes under the lock.
                    // The release that brings it to zero shuts the pool down and clears it. For
                    // example, with 2 pending, the first call leaves 1 and the second reaches 0
                    // and shuts the pool down.
                    synchronized(AudioOutput.releaseLock) {
                        AudioOutput.pendingReleases--
                        if (AudioOutput.pendingReleases == 0) {
                            AudioOutput.releaseThreadPool.shutdown()
                            AudioOutput.releaseThreadPool = null
                        }
                    }
                }
            }
            // Handles an error from an early crash report. A rate-limit error applies the limit
            // period and runs a CacheTask for the id on the given dispatcher. Any other error is
            // only logged.
            2 -> {
                val reporter = firstArg as com.instabug.featuresrequest.ui.custom.q_2?
                val id = secondArg as String
                val error = thirdArg as Throwable?
                val cacheExecMode = fourthArg as Dispatcher
                if (error is TooManyRequestsError) {
                    val rateLimitPolicy = reporter!!.e as FeatureFactory
                    // The limit period is taken from the error itself, and reporter must be
                    // non-null on this path.
                    rateLimitPolicy.applyRateLimit(error.limitPeriod)
                    val cacheHolder = reporter.b as CacheHolder
                    cacheExecMode.execute(CacheTask(cacheHolder, id, 0))
                    Logger2.warn("IBG-CR", String.format("You've reached the maximum number of requests in %s. You can read more about our rate limiting policy at this link: https://docs.instabug.com/docs/rate-limits", "Crashes"))
                } else {
                    // error may be null here, in which case the logged message ends with the text
                    // null.
                    IBGLogger.logError("Reporting early crash got an error " + error?.message, "IBG-CR", error)
                }
            }
            // Draws the first node of the list into a bitmap and posts the next step with it. An
            // empty list ends the capture by invoking onFinished, and nothing runs at all once the
            // capturer is cancelled.
            3 -> {
                val capturer = firstArg as HierarchyCapturer
                val flatViewHierarchies = secondArg as List<*>
                val activity = thirdArg as Activity?
                val onFinished = fourthArg as FieldOwner?
                if (!capturer.cancelled) {
                    if (!flatViewHierarchies.isEmpty()) {
                        val node = flatViewHierarchies[0] as ViewNode?
                        if (!RectUtil.isInvalid(activity)) {
                            Logger2.verbose("IBG-BR", "staring capture viewHierarchy: " + node!!.id)
                            val rootView = node.view
                            val view: Bitmap?
                            if (rootView is ViewGroup) {
                                // Hide the visible children while the root is drawn, then show them again.
                                val rootViewGroup = rootView as ViewGroup
                                // The array records which children were visible so that only those
                                // are restored after drawing. Children that were already invisible
                                // or gone stay as they were.
                                val childrenVisibility = BooleanArray(rootViewGroup.childCount)
                                for (i in 0 until rootViewGroup.childCount) {
                                    if (rootViewGroup.getChildAt(i).visibility == View.VISIBLE) {
                                        childrenVisibility[i] = true
                                        rootViewGroup.getChildAt(i).visibility = View.INVISIBLE
                                    } else {
                                        childrenVisibility[i] = false
                                    }
                                }
                                view = ViewBitmaps.draw(node)
                                // Restoring reads node.view again and relies on the child count
                                // staying the same during drawing, because indices map one to one
                                // onto the saved array.
                                val rootViewGroup1 = node.view as ViewGroup
                                for (i in childrenVisibility.indices) {
                                    if (childrenVisibility[i]) {
                                        rootViewGroup1.getChildAt(i).visibility = View.VISIBLE
                                    }
                                }
                            } else {
                                view = ViewBitmaps.draw(node)
                            }
                            node.bitmap = view
                            Logger2.verbose("IBG-BR", "capture viewHierarchy done successfully: " + node.id)
                            // The next step receives the capturer, activity, full list and
                            // onFinished, and is posted together with the node just drawn.
                            val nextStep = AppCoordinator(capturer, activity, flatViewHierarchies, onFinished, 1)
                            Executors2.post(androidx.fragment.app.e_2(capturer, node, nextStep, 21))
                        }
                    } else {
                        onFinished!!.invoke()
                    }
                }
            }
            // Moves the view onto the activity's decor view. Detaching it from any current parent
            // comes first, because addView throws if the view already has a parent.
            4 -> {
                val view = firstArg as View
                val activity = secondArg as Activity?
                val layoutParams = thirdArg as FrameLayout.LayoutParams?
                val delayedTask = fourthArg as DelayedTask?
                if (view.parent != null) {
                    (view.parent as ViewGroup).removeView(view)
                }
                (activity!!.window.decorView as ViewGroup).addView(view, layoutParams)
                // delayedTask runs about 100 ms after the view is attached, on the view's UI
                // thread.
                view.postDelayed(delayedTask, 100)
            }
            // Shows a loaded bitmap, if there is one, and then reveals either the display state or
            // the reply view.
            5 -> {
                val dependencies = firstArg as CaptorDependencies
                val imageView = secondArg as CircularImageView?
                val bitmap = thirdArg as Bitmap?
                val replyView = fourthArg as View?
                val state = dependencies.state as DisplayState
                if (bitmap != null) {
                    // Resource id 0 removes the background, so no placeholder stays behind the new
                    // bitmap.
                    imageView!!.setBackgroundResource(0)
                    imageView.setImageBitmap(bitmap)
                }
                // A hidden display state is shown. If it is already shown, only the reply view is
                // made visible, and replyView must then be non-null.
                if (!state.isShown) {
                    state.show()
                } else if (replyView!!.visibility != View.VISIBLE) {
                    replyView.visibility = View.VISIBLE
                }
            }
            // Writes the bitmap as PNG to the file at the Uri's path, then reports the result and
            // file Uri to the callback on the main thread.
            6 -> {
                val sourceUri = firstArg as Uri
                val context = secondArg as Context?
                val bitmap = thirdArg as Bitmap?
                val fileSavingCallback = fourthArg as UriCallback?
                try {
                    if (sourceUri.path != null) {
                        val path = sourceUri.path
                        // Only the path of sourceUri is kept, so the target is always a file Uri,
                        // whatever scheme sourceUri had.
                        val createdUri = Uri.fromFile(File(path))
                        val outputStream = context!!.contentResolver.openOutputStream(createdUri)
                        // When the resolver returns no stream, nothing is written and the callback
                        // is not posted.
                        if (outputStream != null) {
                            val success = BitmapUtils.compress(bitmap, Bitmap.CompressFormat.PNG, outputStream)
                            // The callback is posted to the main looper no matter which thread
                            // runs this branch.
                            val mainHandler = Handler(Looper.getMainLooper())
                            mainHandler.post(UriTask(success, fileSavingCallback, createdUri))
                        }
                    }
                } catch (e: FileNotFoundException) {
                    if (e.message != null) {
                        Logger2.error("IBG-Core", "Error while saving bitmap: " + e.message)
                    }
                }
            }
            7 -> {
                // The four arguments are forwarded, in order, to the NetworkManager static helper.
                NetworkManager.a(firstArg as NetworkManager?, secondArg as Request?, thirdArg as ConnectionProvider?, fourthArg as RequestCallback?)
            }
            // Branches 8 to 10 relay one camera capture event each to the callback held by the
            // LambdaCall, with session, request and result in slots two to four.
            8 -> ((firstArg as LambdaCall).callback as CameraCaptureSession.CaptureCallback).onCaptureCompleted(secondArg as CameraCaptureSession, thirdArg as CaptureRequest, fourthArg as TotalCaptureResult)
            9 -> ((firstArg as LambdaCall).callback as CameraCaptureSession.CaptureCallback).onCaptureProgressed(secondArg as CameraCaptureSession, thirdArg as CaptureRequest, fourthArg as CaptureResult)
            10 -> ((firstArg as LambdaCall).callback as CameraCaptureSession.CaptureCallback).onCaptureFailed(secondArg as CameraCaptureSession, thirdArg as CaptureRequest, fourthArg as CaptureFailure)
            // Releases a preview surface, and clears the view's references only if they still
            // point at the objects passed to this task.
            11 -> {
                val textureView = firstArg as TextureSurfaceView
                val surface = secondArg as Surface?
                val surfaceFuture = thirdArg as SurfaceFuture?
                val surfaceEntry = fourthArg as SurfaceEntry?
                CameraLogger.debug("TextureViewImpl", "Safe to release surface.")
                val pendingWork = textureView.pendingWork
                // Pending work is finished and dropped before the surface is released; surface
                // must be non-null.
                if (pendingWork != null) {
                    pendingWork.finish()
                    textureView.pendingWork = null
                }
                surface!!.release()
                // The identity checks keep a future or entry set after this task was created from
                // being cleared by mistake.
                if (textureView.surfaceFuture === surfaceFuture) {
                    textureView.surfaceFuture = null
                }
                if (textureView.surfaceEntry === surfaceEntry) {
                    textureView.surfaceEntry = null
                }
            }
            12 -> {
                // Persists the user id and the rollouts state of the session.
                val entry = firstArg as ListenerEntry
                val sessionId = secondArg as String?
                val map = thirdArg as Map<*, *>?
                val list = fourthArg as List<*>?
                val reportUploader2 = entry.reportUploader as ReportUploader?
                val reference = entry.userIdRef as AtomicMarkableReference<*>
                // The user-data file is written only when a user id is set; a null id leaves any
                // existing file untouched.
                if (reference.reference as String? != null) {
                    val userId = reference.reference as String?
                    val eventCustomizer = reportUploader2!!.fileStore.sessionFile(sessionId, "user-data")
                    var writer: BufferedWriter? = null
                    try {
                        // The JSON object holds a single userId field.
                        val jSONObject: JSONObject = JsonObjectWrapper()
                        jSONObject.put("userId", userId)
                        val jSONObject1 = jSONObject.toString()
                        // FileOutputStream is opened without append, so each write replaces the
                        // previous file content.
                        val outputStreamWriter = OutputStreamWriter(FileOutputStream(eventCustomizer), ReportUploader.CHARSET)
                        val writer2 = BufferedWriter(outputStreamWriter)
                        writer = writer2
                        writer2.write(jSONObject1)
                        writer.flush()
                    } catch (e: Exception) {
                        Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e)
                    } finally {
                        StreamUtils.closeWithLog(writer, "Failed to close user metadata file.")
                    }
                }
                
                // map and list must be non-null, and an empty one skips its write. reportUploader2
                // must be non-null whenever either of them is non-empty.
                if (!map!!.isEmpty()) {
                    reportUploader2!!.writeKeys(sessionId, map, false)
                }
                
                if (!list!!.isEmpty()) {
                    val rolloutsStateFile = reportUploader2!!.fileStore.sessionFile(sessionId, "rollouts-state")
                    if (list.isEmpty()) {
                        ReportUploader.deleteFileWithReason(rolloutsStateFile, "Rollout state is empty for session: $sessionId")
                    } else {
                        var writer: BufferedWriter? = null
                        try {
                            // Rollouts are serialized before the file is opened, so a
                            // serialization error goes straight to the catch block.
                            val rolloutsJson = ReportUploader.rolloutsToJson(list)
                            writer = BufferedWriter(OutputStreamWriter(FileOutputStream(rolloutsStateFile), ReportUploader.CHARSET))
                            writer.write(rolloutsJson)
                            writer.flush()
                        } catch (e: Exception) {
                            // On any failure the state file is deleted, so no partial or stale
                            // rollout state stays on disk.
                            Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", e)
                            ReportUploader.deleteFile(rolloutsStateFile)
                        } finally {
                            StreamUtils.closeWithLog(writer, "Failed to close rollouts state file.")
                        }
                    }
                }
            }
            else -> {
                // Looks up the transport backend by the context's name, decorates the event with
                // it and hands the scheduling work to the scheduler's store. The callback receives
                // null on success and the error otherwise.
                val scheduler = firstArg as EventScheduler
                val eventContext = secondArg as EventContext
                val backendName = eventContext.backendName
                val callback = thirdArg as ScheduleCallback?
                val event = fourthArg as EventRecord?
                val logger = EventScheduler.logger
                try {
                    val backend = scheduler.backendRegistry.get(backendName)
                    // A backend that is not registered is reported to the callback as an
                    // IllegalArgumentException, not thrown.
                    if (backend == null) {
                        val str = "Transport backend '$backendName' is not registered"
                        logger.warning(str)
                        callback!!.onScheduled(IllegalArgumentException(str))
                    } else {
                        val decoratedEvent = (backend as BackendDecorator).decorate(event)
                        (scheduler.criticalSection as EventStore).runCritical(PendingWork(scheduler, eventContext, decoratedEvent))
                        // Success is reported only after runCritical has returned.
                        callback!!.onScheduled(null)
                    }
                } catch (e: Exception) {
                    // Any exception in the try, including one thrown by the callback's own success
                    // call, ends here and is reported to the callback.
                    logger.warning("Error scheduling event " + e.message)
                    callback!!.onScheduled(e)
                }
            }
        }
    }
}
