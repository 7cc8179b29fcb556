/*
 * Runs one of a dozen unrelated background jobs, picked by the integer kind, and returns its
 * result through the Callable contract so it can be submitted to an executor and awaited as a
 * Future. The meaning of target and argument depends entirely on kind: each branch casts both to
 * the types it expects, so a caller that builds a task with mismatched objects gets a
 * ClassCastException from call(). Kinds cover resource reading, screenshot-directory cleanup,
 * session data collection, crash upload, visible-rect collection for screenshots, view and
 * drawable rendering, messaging service delivery, and Lottie loading. No state is kept between
 * calls beyond the three constructor values.
 */
package app.tasks2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.WindowManager
import app.bridge2.ProxyHandler
import app.network.callbacks.TaskFuture
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.instabug.library.util.TimeUtils
import com.torlarel.app.fragment.TaskRunner
import app.core8.AppCoordinator
import coordinator.WakeLockLauncher
import app.core6.AppDispatcher
import app.crash.CrashDataHolder
import app.di2.ServiceLocator
import storage.paths.DiagnosticsLog
import app.events.BackgroundTask
import features.FeatureFactory
import logging.Logger2
import app.monitoring.DataStore
import app.monitoring.OldSpansCollector
import app.process.SessionDataCollector
import app.process.SessionDataSource
import app.core7.DiagnosticsLogger
import resources.ResourceReader
import screenshot2.ScreenshotCapture
import screenshot2.ViewRootSnapshot
import app.session3.Session
import norlavo.DirectoryNameFilter
import norlavo.SessionDirectory
import norlavo.SessionDirectory2
import app.storage.files.DirectoryTask
import visualsteps.VusCleaner
import java.util.ArrayDeque
import java.util.concurrent.Callable

/**
 * Holds the branch selector and the two untyped inputs; kind values without a matching branch,
 * including negative ones, fall to the final collectAll branch.
 */
class CallableTask(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Callable<Any?> {

    override fun call(): Any? {
        return when(kind) {
            0 -> ResourceReader.read(target as Context, argument as String, ServiceLocator.getConfigurationManager().getStorageDirectory())
            // Deletes the visual-user-step screenshot directory and returns whether the directory
            // itself was deleted. The argument works as an out parameter: the caller passes a
            // String array, and index 0 is overwritten with a status message on every path, so the
            // array must have at least one slot.
            1 -> {
                target as VusCleaner
                val list = argument as Array<String>
                var deleted: Boolean
                // Each guard fails early in order: no app context, then a null storage directory,
                // then a missing one, each leaving its own message in list[0] and returning false.
                if (AppDispatcher.getAppContext() != null) {
                    val directory = ServiceLocator.getConfigurationManager().getStorageDirectory()
                    deleted = if (directory != null) {
                        if (directory.exists()) {
                            val list1 = directory.list()
                            // list() returns bare child names rather than paths, and these names
                            // are what gets passed to VusCleaner.deleteFile; a null listing skips
                            // the loop.
                            list1?.forEach { file ->
                                VusCleaner.deleteFile(file)
                            }
                            // The success message is both stored in list[0] and logged, while
                            // failure messages are only stored for the caller to report.
                            if (directory.delete()) {
                                list[0] = "VisualUserStep screenshot directory {$directory} deleted"
                                Logger2.info("IBG-Core", list[0])
                                true
                            } else {
                                list[0] = "Couldn't delete directory $directory. Something went wrong"
                                false
                            }
                        } else {
                            list[0] = "Couldn't execute deleteFile(). Directory does not exist"
                            false
                        }
                    } else {
                        list[0] = "Couldn't execute deleteFile(). directory is null"
                        false
                    }
                } else {
                    list[0] = "Couldn't execute deleteFile(). Context is null"
                    deleted = false
                }
                deleted
            }
            2 -> { (target as SessionDataCollector).collect((argument as Session).id) }
            // Finds the session subdirectories accepted by DirectoryNameFilter with mode 0, wraps
            // each as a SessionDirectory under the parent, and hands the list to the
            // DirectoryTask. A null parent or a null listFiles result both yield an empty list, so
            // the task is always invoked.
            3 -> {
                val func = target as DirectoryTask
                val sd = argument as SessionDirectory2
                val dir = sd.getDirectory()
                val list = if (dir != null) {
                    val files = dir.listFiles(DirectoryNameFilter(sd, 0))
                    files?.map { spanDir -> SessionDirectory(dir, spanDir.name) } ?: emptyList()
                } else {
                    emptyList()
                }
                func.invoke(list)
            }
            // When isUploadAllowed is true, no upload happens here and a TaskRunner of kind 2 is
            // returned for the caller to run. Otherwise the last upload time is stamped, the crash
            // is reported, and this thread blocks on future.get() until the report finishes,
            // returning that value.
            4 -> {
                val coordinator = target as AppCoordinator
                val crashData = argument as CrashDataHolder
                val featureFactory = coordinator.quaternary as FeatureFactory
                val allowed = featureFactory.isUploadAllowed()
                val runnable = if(allowed) {
                    TaskRunner(2, coordinator, crashData)
                } else {
                    featureFactory.setLastUploadTime(TimeUtils.currentTimeMillis())
                    Logger2.debug("IBG-CR", "Uploading crash: ${crashData.crashId} is handled: ${crashData.handled}")
                    val future = TaskFuture(coordinator, crashData)
                    val requestId = coordinator.secondary as AppDispatcher
                    requestId.reportCrash(future, crashData, false)
                    val task = BackgroundTask(23)
                    val cf = future.future
                    // The BackgroundTask listener is attached only if the report has not already
                    // completed by this point.
                    if(!cf.isDone()) {
                        cf.addListener(task)
                    }
                    future.get()
                }
                runnable
            }
            5 -> {
                val dataStore = target as DataStore
                val operationsDirectory = argument as OldSpansCollector
                DiagnosticsLog.log("[Monitoring] Initializing data store", "IBG-SR")
                dataStore.operationsCollector = operationsDirectory
                true
            }
            // Builds the list of visible rectangles for the current screen. The activity's decor
            // view is walked first at offset (0, 0); then every other window root is walked at its
            // own on-screen x and y so its rectangles land in screen coordinates. Views whose ids
            // are in the ignore list are passed through to the collector.
            6 -> {
                val currentActivity = target as Activity
                val ph = argument as ProxyHandler
                val rectList = ArrayList<Any?>()

                val ignoredViewIds = ServiceLocator.instabugViewIds

                val currentWindow = currentActivity.getWindow()
                (currentWindow?.peekDecorView())?.let {
                    ph.collectVisibleRects(
                        ServiceLocator.defaultLogger.toViewNode(it),
                        rectList,
                        ignoredViewIds,
                        Point(0, 0)
                    )
                }

                val shouldDrawSpecialLayoutParams = DiagnosticsLogger.getInstance().includeSpecialWindows
                // Application and bottom-sheet windows are only drawn when special windows are included
                val viewRoots = ScreenshotCapture.collectViewRoots(currentActivity, ignoredViewIds)
                    .filter {
                        // A root is dropped when it is a plain application window or a Compose
                        // modal bottom sheet and special windows are not enabled; with
                        // includeSpecialWindows true, these pass.
                        !(((it.layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION) || (it.view.javaClass.name
                            == "androidx.compose.material3.ModalBottomSheetWindow")) && !shouldDrawSpecialLayoutParams)
                    }
                    .filterNot { it.layoutParams.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION }
                for(viewRoot in viewRoots) {
                    val rootNode = ServiceLocator.defaultLogger.toViewNode(viewRoot.view)
                    ph.collectVisibleRects(
                        rootNode,
                        rectList,
                        ignoredViewIds,
                        Point(viewRoot.x, viewRoot.y)
                    )
                }
                rectList
            }
            // Draws the root view onto the given canvas and returns null, so the caller only waits
            // for completion.
            7 -> {
                val viewRoot = target as ViewRootSnapshot
                val canvas = argument as Canvas
                viewRoot.view.draw(canvas)
                null
            }
            // Stretches the drawable to the canvas size before drawing so it fills it exactly; for
            // a 200 by 100 canvas the bounds become 0, 0, 200, 100. The same canvas is returned.
            8 -> {
                val drawable = target as Drawable
                val bitmap = argument as Canvas
                drawable.setBounds(0, 0, bitmap.width, bitmap.height)
                drawable.draw(bitmap)
                bitmap
            }
            // Queues the intent on the shared coordinator and starts the messaging-event service
            // for this package. Returns -1 when a service was started, 404 when none was found,
            // 401 on a SecurityException and 402 when a start from the background is refused.
            9 -> {
                val context = target as Context
                val intent = argument as Intent
                val ipc = AppCoordinator.getSyncInstance()
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    Log.d("FirebaseMessaging", "Starting service")
                }
                (ipc.quaternary as ArrayDeque<Intent>).offer(intent)
                val serviceIntent: Intent = Intent("com.google.firebase.MESSAGING_EVENT")
                serviceIntent.setPackage(context.getPackageName())
                var targetClass: String? = null
                // Resolving the target class is done under the coordinator lock and cached in
                // primary, so the package manager is queried at most until one resolution
                // succeeds.
                synchronized(ipc) {
                    val existingTarget = ipc.primary as String?
                    if (existingTarget != null) {
                        targetClass = existingTarget
                    } else {
                        val info = context.getPackageManager().resolveService(serviceIntent, 0)
                        val si = info?.serviceInfo
                        if (si != null) {
                            if (context.getPackageName().equals(si.packageName) && si.name != null) {
                                // A service name starting with a dot is relative to the package,
                                // so for package com.example and name .Svc the stored class
                                // becomes com.example.Svc.
                                if (si.name.startsWith(".")) {
                                    ipc.primary = context.getPackageName() + si.name
                                } else {
                                    ipc.primary = si.name
                                }
                                targetClass = ipc.primary as String?
                            } else {
                                Log.e("FirebaseMessaging", "Error resolving target intent service, skipping classname enforcement. Resolved service was: " + si.packageName + "/" + si.name)
                            }
                        } else {
                            Log.e("FirebaseMessaging", "Failed to resolve target intent service, skipping classname enforcement")
                        }
                    }
                }

                if (targetClass != null) {
                    if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                        Log.d("FirebaseMessaging", "Restricting intent to a specific service: " + targetClass)
                    }
                    serviceIntent.setClassName(context.packageName, targetClass!!)
                }

                try {
                    // With wake-lock permission the start goes through WakeLockLauncher; without
                    // it the plain startService is used and only a debug note is logged.
                    val comp = if (ipc.checkWakeLockPermission(context)) {
                        WakeLockLauncher.startService(context, serviceIntent)
                    } else {
                        val result = context.startService(serviceIntent)
                        Log.d("FirebaseMessaging", "Missing wake lock permission, service start may be delayed")
                        result
                    }

                    if (comp != null) {
                        -1
                    } else {
                        Log.e("FirebaseMessaging", "Error while delivering the message: ServiceIntent not found.")
                        404
                    }
                } catch (e: SecurityException) {
                    Log.e("FirebaseMessaging", "Error while delivering the message to the serviceIntent", e)
                    401
                } catch (e: IllegalStateException) {
                    Log.e("FirebaseMessaging", "Failed to start service while in background: $e")
                    402
                }
            }
            // Loads a Lottie composition from assets synchronously on the calling thread. When the
            // view caches compositions the key is asset_ plus the asset name, for example
            // asset_intro.json, so repeated loads can be served from the cache; a null key
            // bypasses it.
            10 -> {
                val view = target as LottieAnimationView
                val rawRes = argument as String
                if (view.cacheComposition) {
                    val cacheKey = "asset_$rawRes"
                    LottieCompositionFactory.fromAssetSync(view.context, rawRes, cacheKey)
                } else {
                    LottieCompositionFactory.fromAssetSync(view.context, rawRes, null)
                }
            }
            // Asks the data source whether data matching the given filter list is ready, returning
            // its answer.
            11 -> {
                val dataSource = target as SessionDataSource
                val filters = argument as ArrayList<*>
                dataSource.isDataReady(filters)
            }
            else -> { (target as SessionDataCollector).collectAll(argument as ArrayList<*>) }
        }
    }

}
