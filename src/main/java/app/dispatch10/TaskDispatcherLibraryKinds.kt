// Library-internal kinds of the merged class TaskDispatcher, moved out of TaskDispatcher.kt verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.dispatch10

import android.content.ContentValues
import android.content.SharedPreferences
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.textfield.TextInputLayout
import com.instabug.bug.view.InstabugThanksActivity
import com.instabug.crash.CrashPlugin
import java.io.ByteArrayInputStream
import java.util.ArrayDeque
import java.util.Locale
import org.json.JSONObject
import app.support2.ErrorFormatter
import app.support2.SessionHelper
import app.support2.StringUtils
import app.support2.TraceFlags
import app.support2.ViewModelFactoryWrapper
import app.core7.Logger2
import app.webview.WebViewTraceConfig
import app.crash3.CrashPrefs
import app.core4.CrashRuntime
import app.core6.AppDispatcher
import app.core8.MessagingIntentHandler
import app.providers.CoreInitializer
import app.settings.StoreConfig
import app.registry2.ServiceRegistry
import app.network.RequestBuilder
import app.network.Header
import app.network.callbacks.FatalHangsSync
import app.tasks2.DispatchLambda
import app.task3.HoverHandler
import app.compat.CompatHelper
import app.logging.Restarter
import app.lifecycle3.CrashIdentity
import app.session3.SessionEvent
import repro.config.ReproConfigurations
import di.factory.ServiceLocator
import configs.ConfigurationsLocator
import notifier.ConfigNotifier
import features.FeatureFactory
import apm.database.DatabaseHelper
import reports.Bounds
import attachments.RequestAttachments
import connectivity.ConnectivityHolder
import storage.Database
import terminations.cache.ForegroundTracker
import terminations.config.RelaunchThreshold
import terminations.di.TerminationsServiceLocator
import terminations.model.Termination
import terminations.sync.TerminationCallback
import terminations.sync.TerminationReporter
import listeners.ListenerWrapper
import common.MultiTypeHandler
import sessions.WeakSetRegistry
import fatalhangs.FatalHangsHandler
import system.services.TraceCoordinator
import results.ResultHolder
import selection.Selector
import selection.SelectionEntry
import selection.SelectionKey
import refresh.Refresher
import work.tasks.BatchListener
import work.tasks.BatchQueue
import work.tasks.CameraSession
import work.tasks.CameraState
import counters.ActiveCounter
import presenters.Presenter
import streams.StreamHelper
import applog.AppLog
import sdk.logging.SdkLogger

// TaskDispatcher.kt, first-commit lines 102-144:
            0 -> (target as TextInputLayout).e.requestLayout()
            /**
             * Kind 1 does work only while web-view tracing is off. It deletes all stored web-view
             * trace rows, resets the trace counters in the session metadata, and then detaches the
             * helper's listeners from the shared registry.
             */
            1 -> {
                val helper = target as DatabaseHelper
                if (!(helper.webViewTraceConfig as WebViewTraceConfig).isWebViewTraceEnabled()) {
                    // Without a session manager, the table and counter clean-up is skipped, but
                    // the listeners below are still removed and cleared.
                    ServiceLocator.getSessionManager()?.let { manager ->
                        val database = manager.dbHolder.databaseHelper.openDatabase()
                        try {
                            // A null where-clause and null arguments delete every row of the
                            // table. A failure here is logged to both loggers and does not stop
                            // the counter reset that follows.
                            database.delete("apm_web_view_trace", null, null)
                        } catch (e: Throwable) {
                            AppLog.error("APM WebViewTraces Database error", e)
                            Logger2.log(0, "APM WebViewTraces Database error", e)
                        }
                        val errorHandler = manager.errorHandler
                        val counterColumns = arrayOf("web_view_traces_total_count", "web_view_traces_dropped_count")
                        // The counter update runs under the error handler's lock and only when a
                        // database connector is available. Both exceptions and OutOfMemoryError go
                        // to that handler instead of leaving the task.
                        ServiceLocator.getDatabaseConnector()?.let { connector ->
                            synchronized(errorHandler.lock) {
                                try {
                                    val metaDatabase = connector.openDatabase()
                                    // Every name in counterColumns is given 0, so a single update
                                    // with a null where-clause sets both counts to zero on every
                                    // metadata row.
                                    val values = ContentValues()
                                    for (column in counterColumns) {
                                        values.put(column, 0)
                                    }
                                    metaDatabase.update("apm_session_meta_data", values, null, null)
                                } catch (e: Exception) {
                                    errorHandler.handle(e)
                                } catch (e: OutOfMemoryError) {
                                    errorHandler.handle(e)
                                }
                            }
                        }
                    }
                    val listeners = helper.listeners
                    // Each listener is taken out of the shared registry before the helper's own
                    // collection is emptied, so none stays registered once the clear has run.
                    listeners.forEach { WeakSetRegistry.registry.remove(it) }
                    listeners.clear()
                }
            }

// TaskDispatcher.kt, first-commit lines 161-243:
            5 -> {
                // Kind 5 only logs and starts the handler's sync.
                val handler = target as FatalHangsHandler
                SdkLogger.verbose("IBG-CR", "Starting Fatal hangs sync")
                handler.startSync()
            }
            6 -> {
                val holder = target as ConnectivityHolder
                // Kind 6 acts only while the monitor can still be reached through the holder's
                // reference. A cleared reference makes the task do nothing.
                holder.monitorRef.get()?.let { monitor ->
                    val type = holder.typeProvider.currentType()
                    val state = monitor.state
                    // All reads and writes of the monitor state happen under the state object's
                    // own lock.
                    synchronized(state) {
                        // Work goes on only if no network type is recorded yet (0) or the state
                        // asks for a reset on type changes. Even then, the type must differ or the
                        // country code must still be missing. For example, with type 2 recorded,
                        // current type 2 and a known country, nothing happens.
                        if (state.networkType == 0 || state.resetOnTypeChange) {
                            if (state.networkType != type || state.countryCode == null) {
                                // The new type is stored before the branch on it. Types 1, 0 and 8
                                // are therefore recorded, but they leave the country, the sample
                                // and the batch as they were.
                                state.networkType = type
                                when (type) {
                                    1, 0, 8 -> Unit
                                    else -> {
                                        // The country code is filled once. It takes the network's
                                        // ISO country from the telephony service when that is
                                        // non-empty, and otherwise the default locale's country,
                                        // both upper-cased.
                                        if (state.countryCode == null) {
                                            val context = state.context
                                            val telephony =
                                                context?.getSystemService("phone") as TelephonyManager?
                                            val networkCountry = telephony?.networkCountryIso
                                            state.countryCode = if (!TextUtils.isEmpty(networkCountry)) {
                                                StringUtils.toUpperInvariant(networkCountry)
                                            } else {
                                                StringUtils.toUpperInvariant(Locale.getDefault().country)
                                            }
                                        }
                                        state.connectionSubtype = state.getConnectionSubtype(type)
                                        // The running sample is closed and reported with the bytes
                                        // gathered so far. Its duration is now minus its start
                                        // while streams are open, else 0. For example, start 1000
                                        // ms, now 4500 ms and one stream give 3500.
                                        val now = SystemClock.elapsedRealtime()
                                        val duration =
                                            if (state.streamCount > 0) (now - state.sampleStartTime).toInt() else 0
                                        state.notifySample(duration, state.sampleBytes, state.connectionSubtype)
                                        // A new sample starts at now with byte and time totals at
                                        // zero. The batch is emptied, with active id -1 and both
                                        // counts at 0, so figures from the previous network are
                                        // not carried over.
                                        state.sampleStartTime = now
                                        state.sampleBytes = 0L
                                        state.totalTime = 0L
                                        state.totalBytes = 0L
                                        val batch = state.batch
                                        batch.requests.clear()
                                        batch.activeId = -1
                                        batch.count = 0
                                        batch.failedCount = 0
                                    }
                                }
                            }
                        }
                    }
                }
            }
            7 -> MaterialButton.a(target as MaterialButton)
            8 -> {
                // Kind 8 logs the session event with its time and hands it to CrashIdentity. Any
                // Throwable is formatted with a message naming the event and written to both
                // loggers, so this kind never throws.
                val event = target as SessionEvent
                val errorMessage = "Something went wrong while handling $event"
                try {
                    SdkLogger.info("IBG-Core", "session $event event happen at ${event.time}")
                    CrashIdentity.onSessionEvent(event)
                } catch (e: Throwable) {
                    val message = ErrorFormatter.format(errorMessage, e)
                    Logger2.log(0, message, e)
                    SdkLogger.error("IBG-Core", message, e)
                }
            }

// TaskDispatcher.kt, first-commit lines 245-454:
            10 -> {
                // Kind 10 does nothing once the listener is done. Otherwise it checks the camera
                // session's state, then schedules a reopen when the session should reopen and a
                // close when it should not.
                val listener = target as ListenerWrapper
                if (!listener.done) {
                    val session = listener.session as CameraSession
                    // The state check receives true only when the current state is REOPENING or
                    // REOPENING_QUIRK.
                    SessionHelper.checkState(
                        null,
                        session.stateHolder.currentState == CameraState.REOPENING ||
                            session.stateHolder.currentState == CameraState.REOPENING_QUIRK
                    )
                    if (session.shouldReopen()) {
                        session.stateHolder.scheduleReopen(true)
                    } else {
                        session.stateHolder.scheduleClose(true)
                    }
                }
            }
            11 -> {
                // Kind 11 hands all pending items to dispatchBatch as one batch, under the queue's
                // lock. The finally block empties pending even when dispatch throws, so this task
                // never dispatches the same items twice.
                val queue = target as BatchQueue
                synchronized(queue.lock) {
                    if (queue.pending.isNotEmpty()) {
                        try {
                            queue.dispatchBatch(queue.pending)
                        } finally {
                            queue.pending.clear()
                        }
                    }
                }
            }
            12 -> {
                // Kind 12 calls onClosed on every listener in the set's insertion order, passing
                // each listener itself as the argument.
                val set = target as LinkedHashSet<BatchListener>
                for (listener in set) {
                    listener.onClosed(listener)
                }
            }
            13 -> {
                // Kind 13 syncs terminations. It reads every stored termination, keeps those with
                // state above 0, rebuilds their bounds and reports each one. Without an app
                // context it only logs its start.
                val reporter = target as TerminationReporter
                SdkLogger.info("IBG-CR", "Starting terminations sync job")
                val context = AppDispatcher.getAppContext()
                if (context != null) {
                    val tracker = TerminationsServiceLocator.getForegroundTracker()
                    // Reading is wrapped in runCatching and unwrapped with an empty list as the
                    // fallback, so a database error yields no terminations instead of an
                    // exception. A null or empty cursor also yields an empty list, and use closes
                    // the cursor.
                    val allTerminations = runCatching {
                        SdkLogger.info("IBG-CR", "DB->Retrieving all terminations")
                        val database = Database.getInstance()
                        ForegroundTracker.query(tracker, database)?.use { cursor ->
                            if (cursor.cursor.moveToFirst()) {
                                val list = ArrayList<Termination>()
                                do {
                                    list.add(ForegroundTracker.toTermination(cursor, context))
                                } while (cursor.cursor.moveToNext())
                                list
                            } else {
                                emptyList<Termination>()
                            }
                        } ?: emptyList<Termination>()
                    }
                    val terminations = ForegroundTracker.unwrap(
                        allTerminations,
                        emptyList<Termination>(),
                        "Failed to retrieve terminations"
                    ) as List<Termination>
                    // Terminations with state 0 or below are left out, so only state values above
                    // 0 reach either report path.
                    val unsynced = ArrayList<Termination>()
                    for (termination in terminations) {
                        if (termination.state > 0) {
                            unsynced.add(termination)
                        }
                    }
                    for (termination in unsynced) {
                        // Bounds are rebuilt from the source state before the state is checked,
                        // because both report paths below read them.
                        termination.bounds = Bounds.create(context, termination.sourceState)
                        val state = termination.state
                        val reportedAt = termination.timestamp
                        // A state other than 1 is reported by reporter.reportTermination. State 1
                        // builds its request here, but only when the rate limiter's tryInvoke
                        // returns false; when it returns true, nothing is sent for that
                        // termination.
                        if (state != 1) {
                            reporter.reportTermination(termination)
                        } else if (!reporter.rateLimiterLazy.value.tryInvoke(termination)) {
                            val builder = RequestBuilder()
                            builder.endpoint = "/crashes/android_user_termination"
                            builder.method = "POST"
                            RequestAttachments.attach(builder, termination.bounds)
                            // When a user id is present, it is sent twice: as a header and as a
                            // parameter, both named id.
                            val userId = termination.metadata.id as String?
                            if (userId != null) {
                                builder.addHeader(Header("id", userId))
                                builder.addParam(Header("id", userId))
                            }
                            val repro = ConfigurationsLocator.getReproConfigurations() as ReproConfigurations
                            val recording = repro.alwaysEnabled
                            val bounds = termination.bounds
                            // Parameters from the bounds (null when there are no bounds) are
                            // merged with the store configuration's mode. current_activity is then
                            // removed, and entries with null values are not added.
                            val requestParams = if (bounds != null) bounds.toRequestParams(recording) else null
                            val crashData = ViewModelFactoryWrapper.mergeParams(
                                (ServiceRegistry.getProvider() as StoreConfig).getMode2(),
                                requestParams
                            ).toMutableMap()
                            crashData.remove("current_activity")
                            for ((key, value) in crashData) {
                                if (value != null) {
                                    builder.addParam(Header(key, value))
                                }
                            }
                            val bounds2 = termination.bounds
                            // reported_at is added when the bounds are missing, completed, or have
                            // end time 0. If adding it throws, the error is logged and the request
                            // is still built and sent.
                            val shouldAddReportedAt =
                                bounds2 == null || bounds2.isCompleted || bounds2.endTime == 0L
                            if (shouldAddReportedAt) {
                                try {
                                    builder.addParam(Header("reported_at", reportedAt))
                                } catch (e: Throwable) {
                                    Logger2.log(
                                        0,
                                        "Failed to update reported_at in termination reporting request.",
                                        e
                                    )
                                }
                            }
                            // The title parameter is a JSON string holding one error object. The
                            // relaunch threshold appears in whole seconds: thresholdMillis divided
                            // by 1000 and formatted with %d, so 65000 gives 65 and 1500 gives 1.
                            val payload = JSONObject()
                            payload.put(
                                "error",
                                JSONObject().apply {
                                    put("name", "User Termination")
                                    val thresholdConfig =
                                        TerminationsServiceLocator.getConfigurations() as RelaunchThreshold
                                    val thresholdSeconds = thresholdConfig.thresholdMillis / 1000
                                    put(
                                        "exception",
                                        "User Termination: ${String.format(
                                            "The user terminated the app then relaunched it within %d seconds",
                                            thresholdSeconds
                                        )}"
                                    )
                                    put(
                                        "message",
                                        String.format(
                                            "The user terminated the app then relaunched it within %d seconds",
                                            thresholdSeconds
                                        )
                                    )
                                    // The stack trace field is always sent as an empty string for
                                    // this report.
                                    put("stackTrace", "")
                                }
                            )
                            builder.addParam(Header("title", payload.toString()))
                            // attachments_count is the number of items in the termination's
                            // attachment list, whatever their kind.
                            builder.addParam(Header("attachments_count", termination.attachments.items.size))
                            val request = builder.build()
                            val callback = TerminationCallback(reporter, termination)
                            SdkLogger.info("IBG-CR", "Reporting termination $reportedAt")
                            // The request runs on the calling thread, and its outcome goes to a
                            // TerminationCallback tied to this reporter and termination.
                            reporter.networkManagerLazy.value.doRequestOnSameThread(1, request, callback)
                        }
                    }
                }
            }
            14 -> (target as CarouselLayoutManager).q0()
            /**
             * Kind 15 passes the holder's result to CompatHelper.release.
             */
            15 -> CompatHelper.release((target as ResultHolder).result)
            16 -> {
                // Kind 16 prepares the selector, then releases entries under the store's lock. It
                // uses the selector's keys, or every key in the store when those are null. Keys
                // with no stored entry are skipped.
                val selector = target as Selector
                selector.prepare()
                val impl = selector.store
                val keys = selector.keys
                synchronized(impl.lock) {
                    (keys ?: impl.entries.keys).forEach { key ->
                        val selectionKey = key as SelectionKey
                        if (impl.entries.containsKey(selectionKey)) {
                            impl.release(impl.entries[selectionKey] as SelectionEntry)
                        }
                    }
                }
            }
            /**
             * Kind 17 writes the queued lines to preferences.
             */
            17 -> flushQueue()
            18 -> {
                // Kind 18 logs a warning with the intent's action, then completes the handler's
                // completer with null so that whatever waits on it can go on.
                val handler = target as MessagingIntentHandler
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + handler.intent.action + " finishing."
                )
                handler.completer.complete(null)
            }
            19 -> {
                // Kind 19 sets result -1 and finishes the activity with a fade-in and fade-out
                // transition.
                val activity = target as InstabugThanksActivity
                val resultCode = InstabugThanksActivity.a_3
                activity.setResult(-1)
                activity.finish()
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }

// TaskDispatcher.kt, first-commit lines 456-458:
            21 -> (target as CrashPlugin).subscribeOnZennoNor()
            /**
             * Kind 22 restores session state and rebuilds the core singletons.
             */
            22 -> syncSessionState()
            /**
             * Kind 23 asks the restarter to restart.
             */
            23 -> (target as Restarter).restart()

// TaskDispatcher.kt, first-commit lines 472-493:
            25 -> StreamHelper.closeQuietly(target as ByteArrayInputStream)
            /**
             * Kind 26 asks the refresher to refresh.
             */
            26 -> (target as Refresher).refresh()
            27 -> {
                // Kind 27 clears the presenter's pending action and does nothing else.
                val presenter = target as Presenter<*>
                presenter.pendingAction = null
            }
            28 -> {
                // Kind 28 runs the lambda on the thread that runs this task.
                val lambda = target as DispatchLambda
                lambda.invoke()
            }
            else -> {
                // Any other kind treats the target as a hover handler. hoverActive is cleared
                // first, then a pending event is required: a null event throws through !!, and a
                // masked action other than 10 throws IllegalStateException. Only then does
                // handleHoverExit get the event.
                val handler = target as HoverHandler
                handler.hoverActive = false
                val event = handler.pendingEvent!!
                if (event.getActionMasked() != 10) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                handler.handleHoverExit(event)

// TaskDispatcher.kt, first-commit lines 497-543:

    private fun flushQueue() {
        // Under the deque's lock, each entry is joined with the separator held in logger placed
        // after it, so the result ends with a separator. For example, a and b with ; give a;b; and
        // an empty queue gives an empty string. The string is written under the key held in
        // secondary with commit, which writes at once.
        val coordinator = target as TraceCoordinator
        val queue = coordinator.flag as ArrayDeque<String>
        synchronized(queue) {
            val editor = (coordinator.primary as SharedPreferences).edit()
            val key = coordinator.secondary as String
            val builder = StringBuilder()
            for (entry in queue) {
                builder.append(entry).append(coordinator.logger as String)
            }
            editor.putString(key, builder.toString()).commit()
        }
    }

    // When a session marker exists and a current map is saved, a copy of the map goes to the crash
    // modes and the config listener is registered. After that, both singletons are replaced and
    // the core is initialized.
    private fun syncSessionState() {
        val initializer = target as CoreInitializer
        if (CrashRuntime.getSessionMarker() != null) {
            CrashRuntime.getCurrentMap()?.let { saved ->
                val snapshot = saved.map.toMap()
                initializer.crashModesLazy.value.onModesUpdated(snapshot)
                ConfigNotifier.getInstance().addListener(initializer.configListenerLazy.value)
            }
        }
        synchronized(FeatureFactory::class.java) {
            // Both singletons are set inside a single lock on FeatureFactory's class, and the
            // handler's prefs are filled in before the handler is published.
            FeatureFactory.instance = FeatureFactory(0)
            val handler = MultiTypeHandler()
            handler.prefs = CrashPrefs.getPrefs()
            MultiTypeHandler.instance = handler
        }
        CoreInitializer.initialize()
        // The fatal-hangs sync starts only when tracing is enabled and at least one item is
        // active. Otherwise initialization ends without it.
        if (TraceFlags.isTraceEnabled() && ActiveCounter.activeCount() > 0) {
            FatalHangsSync.getInstance().start()
        }
    }
}
