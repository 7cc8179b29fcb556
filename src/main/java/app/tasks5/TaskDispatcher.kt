/*
 * Runs one short action chosen by an integer index. Each branch casts the single stored source
 * object to the type it expects and works on it, for example syncing crashes, flushing queued
 * keyboard commands, polling for a not-responding process state, capturing a screenshot or
 * releasing video surfaces. The branches share no state of their own; they touch only the source
 * object and the static singletons they call. Branch 11 stays in a polling loop, so it holds
 * whatever thread runs it until the loop exits. Any index not listed, including a negative one,
 * falls through to the dropdown branch at the end.
 */
package app.tasks5

import android.app.Activity
import android.app.ActivityManager
import android.os.Debug
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import anr.AnrDetector
import anrcapture.CaptureTask
import anrdb.AnrDbHelper
import attributes.AttributesStore
import cacheconfig.DefaultCacheConfig
import caching.CacheCleaner
import caching.CachedValue
import callbacks.PendingInvocation
import camera.CameraStateController
import capture.CaptureController
import capture.CaptureSession
import capture.PendingRequest
import checks.MemoryCheck
import checks.NetworkCheck
import com.google.android.material.sidesheet.SideSheetBehavior
import com.instabug.bug.BugReporting
import com.instabug.featuresrequest.ui.FeaturesRequestActivity
import com.instabug.featuresrequest.ui.custom.q_2
import com.instabug.library.R
import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem
import com.torlarel.bubbleactivebottomnavigation.FluidBottomNavigation
import common.Holder
import common.JobContext
import core.Core
import core.FeaturesFetcher
import core.JobRunner
import core.ScreenQueue
import crash.CrashLocator
import crashes.CrashesQuery
import crashes.CrashesStore
import data.DatabaseManager
import data.TokenReceiver
import dropdown.DropdownMenuDelegate
import dropdown.EndIconDelegate
import errors.UploadException
import events.CoreEvents
import events.FetchEvent
import execution.ExecutionMode
import execution.ExecutionModes
import helpers.CoreHelper
import helpers.ErrorLogs
import helpers.ResultLogs
import helpers.StateProvider
import helpers.TokenStore
import imecontrol.ImeController
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import jobconfig.JobConfig
import jobs.UploadJob
import keyboard.KeyboardHandle
import logging.Logger
import maps.RequestMap
import memory.LowMemoryException
import org.json.JSONException
import org.json.JSONObject
import playback.PlayerListener
import player.LoadCounter
import player.PlayerController
import reporting.ErrorReporter
import scheduling.IndexedTask
import scheduling.SyncScheduler
import screenshot.CaptureException
import screenshot.ScreenshotTask
import sdkeventmodel.SdkEvent
import zennonor.EventBusProvider
import sessionsync.SessionSyncer
import settings.SettingsManager
import sheets.SettlingTracker
import surveydb.SurveysDbHelper
import surveymodel.Survey
import sync.CrashesSyncer
import textinput.InputCommand
import textinput.TextInputSession
import threads.PoolProvider
import tokens.TokenCache
import tracking.EventTracker
import userconfig.UserEventsConfig
import userevents.UserEventsSyncer
import video.SurfaceOwner
import welcome.WelcomeMessageMode
import work.SafeTask

/**
 * Runs one of several small tasks, picked by [executionTaskIndex], against [source].
 */
class TaskDispatcher(
    @JvmField val source: Any?,
    @JvmField val executionTaskIndex: Int
) : Runnable {

    /**
     * Only the job is kept, as the source of the upload branch at index 6.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(context: JobContext, job: UploadJob, config: JobConfig) : this(job, 6)

    override fun run() {
        // The index must match the type of source that the caller passed. A mismatched pair throws
        // ClassCastException at the first cast instead of being skipped.
        when (executionTaskIndex) {
            0 -> {
                // The callback is dismissed only when the presenter has a view, the fragment is
                // attached to an activity and that activity's callback is not null. In any other
                // case nothing happens.
                val view = (source as FeaturesPresenter).host.view
                if (view != null) {
                    val fragment = view as FeaturesFragment
                    if (fragment.activity != null) {
                        val callback = (fragment.activity as FeaturesRequestActivity).a
                        callback?.dismiss()
                    }
                }
            }
            1 -> {
                val holder = source as Holder
                val store = holder.first as CrashesStore
                // The same lazily created execution mode runs the query and is then passed to e,
                // so both steps use one mode instance.
                val modeLazy = ExecutionModes.modeLazy
                val execMode = modeLazy.value as ExecutionMode
                // When execute returns null, the branch ends without building or running a
                // runnable.
                val pair = execMode.execute(CrashesQuery(store, 2)) as Pair<*, *>?
                if (pair != null) {
                    val runnable = (holder.second as q_2)
                        .e(pair.first as String, pair.second as JSONObject, modeLazy.value as ExecutionMode, null) as Runnable?
                    runnable?.run()
                }
            }
            2 -> {
                val syncer = source as CrashesSyncer
                // runCatching keeps a failure in the query or in any syncCrash call from escaping
                // run. The first failure skips the remaining ids, and the Result, whether it
                // succeeded or failed, goes to logFailure.
                val result = runCatching {
                    val store = syncer.store as CrashesStore
                    val execMode = ExecutionModes.current()
                    // Each element of the returned list is cast to String and synced in list
                    // order.
                    for (crashId in execMode.execute(CrashesQuery(store, 1)) as List<*>) {
                        syncer.syncCrash(crashId as String)
                    }
                }
                ResultLogs.logFailure(result, "Something went wrong while retrieving crashes", true)
            }
            3 -> (source as HorizontalSliderItem).sliderList.l0(0)
            4 -> {
                val session = source as TextInputSession
                val inputHolder = session.inputHolder
                // The pending callback is cleared before anything else, including the early return
                // below, so it is null whenever this branch finishes.
                session.pendingCallback = null
                val commands = session.commands
                val view = session.view
                // When another view in the same window has focus and is a text editor, the queued
                // commands are discarded without any call to the input method manager.
                if (!view.isFocused) {
                    val focused = view.rootView.findFocus()
                    if (focused != null && focused.onCheckIsTextEditor()) {
                        commands.clear()
                        return
                    }
                }
                // Null means that no command in the queue set the value. A null value causes no
                // restart or keyboard call below.
                var startInput: Boolean? = null
                var showKeyboard: Boolean? = null
                val items = commands.items
                val size = commands.size
                // Commands are folded in queue order, and later ones override earlier ones. For
                // example, [StartInput, HideKeyboard] gives startInput true and showKeyboard
                // false. [StopInput, ShowKeyboard] leaves showKeyboard false, because keyboard
                // commands are ignored once input has been stopped.
                for (i in 0 until size) {
                    val command = items[i] as InputCommand
                    when (command) {
                        InputCommand.StartInput -> {
                            startInput = true
                            showKeyboard = true
                        }
                        InputCommand.StopInput -> {
                            startInput = false
                            showKeyboard = false
                        }
                        InputCommand.ShowKeyboard, InputCommand.HideKeyboard -> {
                            // A show or hide command takes effect only while startInput is null or
                            // true.
                            if (startInput != false) {
                                showKeyboard = command == InputCommand.ShowKeyboard
                            }
                        }
                    }
                }
                // The queue is emptied whether or not any input method call follows.
                commands.clear()
                // When input starts, the connection of the first view in inputHolder is restarted
                // before the keyboard is shown. When input stops, it is restarted only after the
                // keyboard is hidden, in the second restartInput call below.
                if (startInput == true) {
                    ((inputHolder.second as Lazy<*>).value as InputMethodManager).restartInput(inputHolder.first as View)
                }
                val show = showKeyboard
                if (show != null) {
                    if (show) {
                        ((inputHolder.third as KeyboardHandle).controller as ImeController).showSoftInput()
                    } else {
                        ((inputHolder.third as KeyboardHandle).controller as ImeController).hideSoftInput()
                    }
                }
                if (startInput == false) {
                    ((inputHolder.second as Lazy<*>).value as InputMethodManager).restartInput(inputHolder.first as View)
                }
            }
            5 -> {
                val mode = source as WelcomeMessageMode
                try {
                    // The mode maps to an int state. BETA gives 1, DISABLED gives 2 and any other
                    // mode gives 0.
                    val state = when (mode) {
                        WelcomeMessageMode.BETA -> 1
                        WelcomeMessageMode.DISABLED -> 2
                        else -> 0
                    }
                    // setWelcomeMessageState is looked up as a declared method that takes a
                    // primitive int, so it is found even when it is not public. Accessibility is
                    // enabled just around the invoke call.
                    val method = BugReporting::class.java.getDeclaredMethod(
                        "setWelcomeMessageState",
                        Int::class.javaPrimitiveType
                    )
                    method.isAccessible = true
                    method.invoke(BugReporting::class.java, state)
                    method.isAccessible = false
                } catch (e: Exception) {
                    // Any reflection failure, including a missing method, is logged and swallowed,
                    // so run returns normally.
                    ErrorLogs.logException(
                        e,
                        StringBuilder("something went wrong while calling by reflection class not found "),
                        "IBG-Core"
                    )
                }
            }
            6 -> {
                val job = source as UploadJob
                // Every exception from the job is swallowed. Only exceptions that are not
                // UploadException are logged.
                try {
                    JobRunner.run(job, "InstabugBugsUploaderJob")
                } catch (e: Exception) {
                    if (e !is UploadException) {
                        Logger.error("IBG-BR", "Error occurred while uploading bugs", e)
                    }
                }
            }
            7 -> {
                val queue = source as ScreenQueue
                // The foreground check is read once, so the log line and the condition below see
                // the same value.
                val foregroundNotBusy = CoreHelper.isForegroundNotBusy()
                val screens = queue.screens as ArrayList<*>
                Logger.verbose("IBG-Core", "screensList.size(): " + screens.size)
                Logger.verbose("IBG-Core", "InstabugCore.foregroundNotBusy(): $foregroundNotBusy")
                // At most one screen is taken per run. The first entry's class name is recorded as
                // currentScreenName before that entry is removed and posted to the main thread, so
                // a queue of three screens needs three runs to drain.
                if (screens.isNotEmpty() && foregroundNotBusy && Core.isEnabled()) {
                    queue.currentScreenName = (screens[0] as Runnable).javaClass.name
                    PoolProvider.postMainThreadTask(screens.removeAt(0) as Runnable)
                }
            }
            8 -> {
                val fetcher = source as FeaturesFetcher
                // The fetch and the FetchEvent post both happen only when the network check
                // passes. The event is posted after fetch returns.
                if (NetworkCheck.isAvailable(Core.getContext())) {
                    fetcher.fetch()
                    CoreEvents.instance.post(FetchEvent())
                }
            }
            9 -> {
                val survey = source as Survey
                // Locking on the SurveysDbHelper class serializes inserts from every dispatcher
                // that reaches this branch. The database is opened inside the lock.
                synchronized(SurveysDbHelper::class.java) {
                    val database = DatabaseManager.getInstance().openDatabase()
                    try {
                        SurveysDbHelper.insert(database, survey)
                    } catch (e: Exception) {
                        // An insert failure is reported, not rethrown.
                        ErrorReporter.report("survey insertion failed due to " + e.message, "IBG-Surveys", e)
                    }
                }
            }
            10 -> {
                val tracker = source as SettlingTracker
                // posted is cleared on every run, whichever settling path below is taken.
                tracker.posted = false
                val behavior = tracker.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.i
                // A null drag helper counts as settling finished, so the check on h then decides
                // whether x is called with the target state.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.continueSettlingToState(tracker.targetState)
                } else if (behavior.h == 2) {
                    behavior.x(tracker.targetState)
                }
            }
            11 -> {
                val detector = source as AnrDetector
                val listener = detector.listener
                // The loop polls about every 500 ms. It exits once the core is disabled, the
                // detector reports that it was interrupted, or stopped is set.
                while (Core.isEnabled() && !detector.isInterrupted && !detector.stopped) {
                    // While a debugger is attached or awaited, no state is checked and the loop
                    // only sleeps.
                    if (!Debug.isDebuggerConnected() && !Debug.waitingForDebugger()) {
                        val context = Core.getContext()
                        var info: ActivityManager.ProcessErrorStateInfo? = null
                        if (context != null) {
                            // Only the error-state entry whose pid matches this process is kept.
                            // If several entries match, the last one wins.
                            val errorStates = (context.getSystemService("activity") as ActivityManager)
                                .processesInErrorState
                            if (errorStates != null) {
                                try {
                                    for (state in errorStates) {
                                        if (state.pid == android.os.Process.myPid()) {
                                            info = state
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                        // anrReported allows one report for each continuous error state. The flag
                        // is reset only when a poll finds no error entry for this process.
                        val reported = detector.anrReported
                        if (!reported && listener != null) {
                            // ActivityManager.ProcessErrorStateInfo defines condition 2 as
                            // NOT_RESPONDING. A crashed entry is neither reported here nor allowed
                            // to reset the flag, because info is not null.
                            if (info != null && info.condition == 2) {
                                try {
                                    EventBusProvider.get().post(SdkEvent(CaptureTask(7), "captured", "sdk"))
                                    (CrashLocator.eventTracker.value as EventTracker).track("Anr")
                                    val factory = detector.factory
                                    val shortMsg = info.shortMsg
                                    // longMessage stays empty when longMsg is null. A message of
                                    // 200 or more characters is cut to its first 199, so a
                                    // 250-character message keeps 199 characters and a
                                    // 150-character one is kept whole.
                                    var longMessage = ""
                                    val longMsg = info.longMsg
                                    if (longMsg != null) {
                                        longMessage = if (longMsg.length >= 200) info.longMsg.substring(0, 199) else info.longMsg
                                    }
                                    val state = StateProvider.captureState()
                                    val anr = factory.create(shortMsg, longMessage, state)
                                    if (anr != null) {
                                        // The ANR is handed to the state handler first, and only
                                        // then is its state set to 1 and the record inserted into
                                        // the ANR database.
                                        CrashLocator.getStateHandler().save(anr)
                                        anr.state = 1
                                        AnrDbHelper.insert(anr)
                                    }
                                } catch (e: JSONException) {
                                    Logger.error("IBG-CR", "Couldn't create a new ANR object due to a JSON exception", e)
                                } catch (e: IOException) {
                                    Logger.error("IBG-CR", "Couldn't create a new ANR object due to an IO exception", e)
                                }
                                // The flag is set even when building the ANR failed with a JSON or
                                // IO exception, so the same error state is not tried again on
                                // later polls.
                                detector.anrReported = true
                            }
                        } else if (info == null) {
                            // Recovery is tracked only on the first poll that finds no error entry
                            // after a reported ANR.
                            if (reported) {
                                (CrashLocator.eventTracker.value as EventTracker).track("Anr Recovery")
                            }
                            detector.anrReported = false
                        }
                    }
                    try {
                        Thread.sleep(500L)
                    } catch (e: InterruptedException) {
                        // The interrupt status is restored rather than cleared, and the loop then
                        // continues to its exit checks.
                        Thread.currentThread().interrupt()
                    }
                }
            }
            12 -> {
                val syncer = source as SessionSyncer
                // Attributes are pushed and a sync is scheduled only when both the settings
                // instance and a snapshot exist. finish runs in either case, as long as nothing
                // above throws.
                if (SettingsManager.getInstance() != null) {
                    val snapshot = SettingsManager.getAttributesSnapshot()
                    if (snapshot != null) {
                        val map = snapshot.attributes.toMap()
                        (syncer.attributesStore.value as AttributesStore).update(map)
                        (syncer.scheduler.value as SyncScheduler).schedule(syncer.buildRequest())
                    }
                }
                SessionSyncer.finish()
            }
            13 -> {
                val task = source as SafeTask
                try {
                    // Any exception from the task is printed and swallowed, so run returns
                    // normally.
                    task.execute()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            14 -> {
                val screenshotTask = source as ScreenshotTask
                val callback = screenshotTask.callback
                val activityRef = screenshotTask.activityHolder.activityRef as WeakReference<*>?
                var activity: Activity? = null
                // The activity is used only if the weak reference still holds it and it is neither
                // finishing nor destroyed. In every other case the callback receives a
                // CaptureException.
                if (activityRef != null) {
                    val referenced = activityRef.get() as Activity?
                    if (referenced != null && !(referenced.isFinishing || referenced.isDestroyed)) {
                        activity = referenced
                    }
                }
                if (activity == null) {
                    callback.onError(CaptureException("Can't capture screenshot due to null activity", null))
                } else if (MemoryCheck.isLowMemory(activity)) {
                    Logger.warn("IBG-Core", "Couldn't take initial screenshot due to low memory")
                    callback.onError(LowMemoryException("Your activity is currently in low memory"))
                    Toast.makeText(
                        activity,
                        com.bumptech.glide.c_2.b(
                            CoreHelper.getLocale(activity),
                            R.string.instabug_str_capturing_screenshot_error,
                            activity,
                            null
                        ),
                        0
                    ).show()
                } else {
                    Logger.debug("IBG-Core", "start capture screenshot")
                    val viewsProvider = screenshotTask.viewsProvider
                    // Gathering the views is submitted as an IO task while the capturer starts on
                    // the main path. The capturer receives the future together with the screenshot
                    // task.
                    val future = PoolProvider.submitIOTask(IndexedTask(6, activity, viewsProvider))
                    screenshotTask.capturer.capture(activity, Holder(screenshotTask, future))
                }
            }
            15 -> {
                val syncer = source as UserEventsSyncer
                // This follows the same flow as branch 12 but uses the attributes store and
                // request builder from UserEventsConfig, and it has no finish call afterwards.
                if (SettingsManager.getInstance() != null) {
                    val snapshot = SettingsManager.getAttributesSnapshot()
                    if (snapshot != null) {
                        val map = snapshot.attributes.toMap()
                        (UserEventsConfig.attributesStore.value as AttributesStore).update(map)
                        (syncer.scheduler.value as SyncScheduler).schedule(UserEventsConfig.buildRequest())
                    }
                }
            }
            16 -> {
                val receiver = source as TokenReceiver
                // Nothing happens when no token is cached. Otherwise the token is saved to the
                // settings preferences before the receiver is told about it.
                if (TokenCache.token != null) {
                    val token = TokenCache.token
                    SettingsManager.getInstance()!!
                    TokenStore.save(SettingsManager.getPreferences(), token)
                    receiver.onToken(TokenCache.token)
                }
            }
            17 -> (source as CaptureSession).close()
            18 -> {
                val controller = source as CaptureController
                // closed is set before update, so update already sees the controller as closed.
                controller.closed = true
                controller.update()
            }
            19 -> {
                // Only the third element of the holder is used. A null map leaves nothing to
                // cancel.
                val requests = (source as Holder).third as RequestMap?
                if (requests != null) {
                    // Every pending request in the map is cancelled, but the map itself is not
                    // emptied here.
                    for (request in requests.values) {
                        (request as PendingRequest).cancel()
                    }
                }
            }
            20 -> (source as FluidBottomNavigation).requestLayout()
            21 -> (source as PlayerController).listener.onStateChanged()
            22 -> {
                val counter = source as LoadCounter
                counter.pending--
            }
            23 -> {
                val cleaner = source as CacheCleaner
                val cache = cleaner.cache
                @Suppress("UNCHECKED_CAST")
                val items = cache.items as HashMap<Any?, Any?>
                // When caching is disabled, every entry is dropped in one clear call.
                val enabled = (cache.config as DefaultCacheConfig).isEnabled()
                if (!enabled) {
                    items.clear()
                }
                if (enabled) {
                    // Entries are only inspected here; none is selected, so nothing is removed below.
                    val selected = ArrayList<Map.Entry<Any?, Any?>>()
                    for (entry in items.entries) {
                        entry.value as CachedValue
                    }
                    val keys = ArrayList<Long>(selected.size)
                    for (entry in selected) {
                        keys.add((entry.key as Number).toLong())
                    }
                    for (key in keys) {
                        items[key] as CachedValue?
                        items.remove(key)
                    }
                }
            }
            24 -> (source as PendingInvocation).invoke()
            25 -> {
                val controller = source as CameraStateController
                // As in branch 18, closed is set before update runs.
                controller.closed = true
                controller.update()
            }
            26 -> {
                // This works like branch 19 but takes the request map from the syncer. A null map
                // cancels nothing.
                val requests = (source as CrashesSyncer).requests as RequestMap?
                if (requests != null) {
                    for (request in requests.values) {
                        (request as PendingRequest).cancel()
                    }
                }
            }
            27 -> {
                val owner = source as SurfaceOwner
                val surface = owner.surface
                if (surface != null) {
                    // The players are detached from the surface before it is released below. This
                    // happens only when a surface exists.
                    for (listener in owner.listeners as CopyOnWriteArrayList<*>) {
                        (listener as PlayerListener).player.setVideoSurface(null)
                    }
                }
                // The texture and the surface are each released only if present. Both fields are
                // then nulled, so a later run finds nothing to release again.
                val texture = owner.surfaceTexture
                texture?.release()
                surface?.release()
                owner.surfaceTexture = null
                owner.surface = null
            }
            28 -> (source as EndIconDelegate).setChecked(true)
            else -> {
                // Any index not matched above lands here. The popup's current showing state is
                // copied into both the expanded state and popupShowing, so the two agree.
                val delegate = source as DropdownMenuDelegate
                val popupShowing = delegate.autoCompleteView.isPopupShowing
                delegate.setExpanded(popupShowing)
                delegate.popupShowing = popupShowing
            }
        }
    }
}
