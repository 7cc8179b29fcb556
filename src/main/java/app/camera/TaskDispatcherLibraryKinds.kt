// Library-internal kinds of the merged class TaskDispatcher, moved out of TaskDispatcher.kt verbatim, in their
// original order: these bodies name only library or feedback-SDK internals that the served
// libraries run themselves, or are built by no caller in the build (the feedback SDK's copies that
// build some of them stay out). Kept out of the build (excluded-sources.txt); each block says which
// lines of the first commit it held.
package app.camera

import actions.IndexedAction
import analytics.AnalyticsDispatcher
import analytics.FormatUpdate
import analytics.MetricsListener
import analytics.PlaybackEventTime
import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.os.CancellationSignal
import android.os.SystemClock
import android.os.Trace
import android.util.Pair
import apm.core.ServiceLocator
import apmlog.AppLog
import app.core.Holder
import cameracore.CameraFrame
import cameracore.CameraRuntime
import cameracore.ColorRange
import cameracore.FrameAnalyzer
import cameracore.InitRunnable
import cameracore.ProcessingReader
import cameracore.SurfaceRequestHandle
import cameracore.TransformInfo
import cameracore.TransformInfoListener
import cancellation.CancellationChecks
import com.torlarel.app.fragment.LoyaltyPointsFragment
import com.torlarel.app.fragment.RefreshCallback
import credentialerrors.CreateCredentialFailure
import credentialerrors.GetCredentialFailure
import dualprocessing.DualSurfaceProcessor
import eventstore.DatabaseFunction
import eventstore.EventStore
import eventstore.Metadata
import eventstore.PersistedEvent
import futures.FutureCompleter
import futures.FutureResolver
import glutil.GlChecks
import glutil.GlInputFormat
import gmsapi.ServiceException
import imageflow.ImageAvailableListener
import imageflow.ImageSource
import iteration.IterationListener
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import listenerset.ListenerEvent
import app.comments.LoyaltyPointsAdapter
import app.core7.Logger2
import masking.ViewMasker
import mediacommon.EventFlags
import mediacommon.PlaybackPlayer
import mediasource.MediaLoadInfo
import mediasource.SourceEventListener
import notes.NoteListener
import playauth.AuthErrorCodes
import playtasks.FailureListener
import playtasks.MainExecutors
import plugins.PluginEvent
import plugins.PluginListener
import app.prefs.PrefsEditor
import app.prefs.PrefsReaderHolder
import priority.DeliveryPriority
import processing.SurfaceProcessor
import receipts.ReceiptItemBinder
import receipts.ReceiptScanFragment
import app.rensafen.StepsListener
import app.rensafen.StepsPresenter
import rensafen.StepsView
import rxcore.Emitter
import rxfunctions.EmitterSource
import rxfunctions.ValueConsumer
import savepassword.PasswordRequest
import savepassword.SaveResultRunnable
import screens.SubHeaderListFragment
import app.task.CredentialRequest
import signin.SignInResultRunnable
import sourceevents.SourceEventDispatcher
import support.ImageReaderBridge
import tasks.ReturningTask
import app.events.BackgroundTask
import tracing.TracedStep
import transform.Mapper
import transport.DeliveryContext
import visioninput.VisionFrame
import widgets.ItemCallback
import widgets.ItemClickListener
import app.comments.RefreshListener
import work.tasks.Resolver

// TaskDispatcher.kt, first-commit lines 121-127:
    constructor(b1: SurfaceProcessor, c2: ColorRange) : this(23, b1, c2) {
        // This constructor stores the processor and color range in arg1 and arg2 under kind 23,
        // which is where the kind-23 branch of initialize reads them back.
        val shaderOverrides = Collections.EMPTY_MAP
    }

    /**
     * This pairs the dual processor with kind 26. initialize sends every kind other than 4, 6 and
     * 23 to its last branch, and that branch casts arg1 to DualSurfaceProcessor.
     */
    constructor(b1: DualSurfaceProcessor, c2: ColorRange) : this(26, b1, c2) {
        val shaderOverrides = Collections.EMPTY_MAP
    }

// TaskDispatcher.kt, first-commit lines 131-138:
            8 -> {
                val fragment = arg1 as LoyaltyPointsFragment
                val adapter = arg2 as LoyaltyPointsAdapter
                // The fragment's list position is reset to 0 before the adapter reload starts, and
                // the reload is handed a RefreshCallback built on the same fragment.
                fragment.listPosition = 0
                adapter.reload(false, RefreshCallback(fragment))
            }

// TaskDispatcher.kt, first-commit lines 172-303:
    @Suppress("UNCHECKED_CAST")
    override fun accept(o1: Any?) {
        // Kind 16 takes a list of steps. Any other kind forwards a format change to the
        // SourceEventListener, using the window index and period id held by the dispatcher.
        when (kind) {
            16 -> {
                val listener = arg1 as StepsListener
                val view = arg2 as StepsView
                val steps = o1 as ArrayList<Any?>
                // The listener keeps the steps before the view is touched, so it holds them even
                // when the presenter's activity is finishing.
                listener.steps = steps
                val presenter = view as StepsPresenter
                // The progress indicator is dismissed only while the activity exists and is not
                // finishing. showSteps below runs in either case.
                if (presenter.activity != null && !presenter.activity!!.isFinishing) {
                    val progress = presenter.progressIndicator
                    if (progress != null && progress.isShowing()) {
                        presenter.progressIndicator!!.dismiss()
                    }
                }
                presenter.showSteps(steps)
            }
            else -> {
                val dispatcher = arg1 as SourceEventDispatcher
                val loadInfo = arg2 as MediaLoadInfo
                (o1 as SourceEventListener).onFormatChanged(dispatcher.windowIndex, dispatcher.periodId, loadInfo)
            }
        }
    }

    override fun apply(o1: Any?): Any? {
        // Kind 3 loads one batch of persisted events, attaches their stored metadata and returns
        // the list. Any other kind pairs a bitmap with the views to mask.
        when (kind) {
            3 -> {
                val store = arg1 as EventStore
                val context = arg2 as DeliveryContext
                val database = o1 as SQLiteDatabase
                val config = store.config
                val events = store.loadEvents(database, context, config.loadBatchSize)
                // Events are first loaded at the context's own priority, and each other priority
                // then fills the rest of the batch. For example, with loadBatchSize 10 and 6
                // events loaded first, the next priority is asked for 4. If it returns 4,
                // remaining is 0 and the loop stops. The context's own priority is skipped because
                // it was already loaded.
                for (priority in DeliveryPriority.values()) {
                    if (priority != context.priority) {
                        val remaining = config.loadBatchSize - events.size
                        if (remaining <= 0) {
                            break
                        }
                        events.addAll(store.loadEvents(database, context.withPriority(priority), remaining))
                    }
                }
                val metadataByEvent = HashMap<Long, MutableSet<Metadata>>()
                // The event ids are written straight into the selection. For ids 7, 9 and 12 the
                // text is "event_id IN (7,9,12)", and a comma is added only between entries.
                val builder = StringBuilder("event_id IN (")
                for (i in 0 until events.size) {
                    builder.append((events[i] as PersistedEvent).id)
                    if (i < events.size - 1) {
                        builder.append(',')
                    }
                }
                builder.append(')')
                // All metadata rows for these events are read in one query. The selection args are
                // null because the ids are already in the clause.
                val cursor = database.query(
                    "event_metadata", arrayOf("event_id", "name", "value"),
                    builder.toString(), null, null, null, null
                )
                try {
                    while (cursor.moveToNext()) {
                        val eventId = cursor.getLong(0)
                        // Rows are grouped by event id. The set for an id is created the first
                        // time that id appears.
                        var entries = metadataByEvent[eventId]
                        if (entries == null) {
                            entries = HashSet()
                            metadataByEvent[eventId] = entries
                        }
                        entries.add(Metadata(cursor.getString(1), cursor.getString(2)))
                    }
                } finally {
                    // Closing in finally releases the cursor even when reading a row throws.
                    cursor.close()
                }
                // Events with no metadata stay exactly as loaded. Each other event is rebuilt with
                // its metadata added and put back with iterator.set, so the list keeps its order
                // and size.
                val iterator = events.listIterator()
                while (iterator.hasNext()) {
                    val event = iterator.next() as PersistedEvent
                    val id = event.id
                    if (!metadataByEvent.containsKey(id)) {
                        continue
                    }
                    val recordBuilder = event.record.toBuilder()
                    for (entry in metadataByEvent[id]!!) {
                        recordBuilder.addMetadata(entry.name, entry.value)
                    }
                    val eventContext = event.context
                    val record = recordBuilder.build()
                    iterator.set(PersistedEvent(id, eventContext, record))
                }
                return events
            }
            else -> {
                val activity = arg1 as Activity
                val viewIds = arg2 as IntArray
                val bitmap = o1 as Bitmap
                // The masking step is allowed to fail without losing the bitmap: any failure
                // yields the same bitmap paired with an empty map.
                val pair: Pair<*, *> = try {
                    val ignoredViews = ViewMasker.collectIgnoredViews(activity, viewIds)
                    Pair(bitmap, ignoredViews)
                } catch (ex: OutOfMemoryError) {
                    val errMessage = if (ex.message != null) "Something went wrong while hide Ignored Views " else ""
                    Logger2.log(0, errMessage, ex)
                    Pair(bitmap, HashMap<Any, Any>())
                } catch (ex: Exception) {
                    val errMessage = if (ex.message != null) "Something went wrong while hide Ignored Views " else ""
                    Logger2.log(0, errMessage, ex)
                    Pair(bitmap, HashMap<Any, Any>())
                }
                return pair
            }
        }
    }

    override fun dispatchCallback(o1: Any?, n_: EventFlags) {
        val dispatcher = arg1 as AnalyticsDispatcher
        val player = arg2 as PlaybackPlayer
        // The flags and the dispatcher's event times are wrapped together, and the listener
        // receives them along with the player.
        val events = TaggedDelegate(n_, dispatcher.eventTimes)
        (o1 as MetricsListener).onEvents(player, events)
    }

    override fun subscribe(a_: Emitter) {
        ViewMasker.applyMask(arg1 as Pair<*, *>, arg2 as Activity, a_)
    }

// TaskDispatcher.kt, first-commit lines 346-412:
    override fun onPluginEvent(b_: PluginEvent) {
        (arg1 as PluginListener).onPluginEvent(b_)
        (arg2 as PluginListener).onPluginEvent(b_)
    }

    override fun updateOutputFormat(j1: TransformInfo) {
        val processor = arg1 as SurfaceProcessor
        val request = arg2 as SurfaceRequestHandle
        var outputFormat = GlInputFormat.DEFAULT
        // YUV input is chosen only when the request's dynamic range is HDR 10-bit and the
        // transform carries a camera transform. Every other case keeps DEFAULT.
        if (request.dynamicRange.isHdr10Bit() && j1.hasCameraTransform) {
            outputFormat = GlInputFormat.YUV
        }
        val renderer = processor.glRenderer
        // These checks require an initialized renderer and a call on its GL thread before its
        // input format is changed.
        GlChecks.checkInitialized(renderer.initialized as AtomicBoolean, true)
        GlChecks.checkGlThread(renderer.glThread as Thread)
        // The program is re-applied only when the format actually changes, so an unchanged format
        // leaves the renderer untouched.
        if (renderer.inputFormat as GlInputFormat != outputFormat) {
            renderer.inputFormat = outputFormat
            renderer.useProgram(renderer.currentProgram)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun deleteSessions() {
        // Nothing is deleted when ServiceLocator returns no database manager.
        val holder = arg1 as Holder
        val sessionIds = arg2 as List<String>
        val trackingApi = holder.logger as AppLog
        val databaseManager = ServiceLocator.databaseManager()
        if (databaseManager != null) {
            val db = databaseManager.openDatabase()
            try {
                // The placeholder clause is built from sessionIds.size, so the clause holds one
                // bound argument for each session id passed as a selection arg.
                val rowsDeleted = db.delete(
                    "apm_session_table", "core_session_id IN " + Holder.placeholders(sessionIds.size),
                    sessionIds.toTypedArray()
                )
                AppLog.debug(
                    "Deleted $rowsDeleted row/s associated with session IDs: " + sessionIds.joinToString(",")
                )
            } catch (ex: Exception) {
                // A failed delete is logged both to the tracking API and to Logger2, and it is not
                // rethrown to the caller.
                trackingApi.error("Error while deleting sessions: " + ex.message, ex)
                Logger2.log(0, "Error while deleting sessions: " + ex.message, ex)
            }
        }
    }

    override fun notifyListener(b1_: ImageSource) {
        // Both kinds ignore the incoming source and report the reader stored in arg1 to the
        // listener in arg2.
        when (kind) {
            5 -> {
                val reader = arg1 as ProcessingReader
                val listener = arg2 as ImageAvailableListener
                listener.onImageAvailable(reader)
            }
            else -> {
                val reader = arg1 as ImageReaderBridge
                val listener = arg2 as ImageAvailableListener
                listener.onImageAvailable(reader)
            }
        }
    }

// TaskDispatcher.kt, first-commit lines 425-571:
    override fun invoke(o1: Any?) {
        val eventTime = arg1 as PlaybackEventTime
        val loadInfo = arg2 as MediaLoadInfo
        val listener = o1 as MetricsListener
        val periodId = eventTime.mediaPeriodId
        // Nothing is recorded for an event time without a media period id. Otherwise a
        // FormatUpdate carrying the session id for that timeline and period becomes the pending
        // format.
        if (periodId != null) {
            val format = loadInfo.trackFormat
            val selectionReason = loadInfo.trackSelectionReason
            val sessionId = listener.sessionManager.sessionFor(eventTime.timeline, periodId)
            val update = FormatUpdate(format, selectionReason, sessionId)
            // Track types 0 and 2 both go to video, 1 goes to audio and 3 goes to text. Any other
            // type leaves all pending formats as they were.
            when (loadInfo.trackType) {
                0, 2 -> listener.pendingVideoFormat = update
                1 -> listener.pendingAudioFormat = update
                3 -> listener.pendingTextFormat = update
            }
        }
    }

    override fun onFailure(e: Exception) {
        when (kind) {
            14 -> {
                val request = arg1 as CredentialRequest
                val signal = arg2 as CancellationSignal
                // Only a ServiceException whose status code is in interruptionCodes counts as an
                // interruption. Any other failure, including any non-service exception, becomes
                // GET_NO_CREDENTIALS.
                val errorType = if (e is ServiceException && AuthErrorCodes.interruptionCodes.contains(e.status.code)) {
                    "GET_INTERRUPTED"
                } else {
                    "GET_NO_CREDENTIALS"
                }
                val message = "During begin sign in, failure response from one tap: " + e.message
                // The error type is mapped to a failure number: GET_NO_CREDENTIALS gives 6 and
                // GET_INTERRUPTED gives 2.
                val error = when (errorType) {
                    "GET_NO_CREDENTIALS" -> GetCredentialFailure(message, 6)
                    "GET_INTERRUPTED" -> GetCredentialFailure(message, 2)
                    "GET_CANCELED_TAG" -> GetCredentialFailure(message, 0)
                    else -> GetCredentialFailure(message, 4)
                }
                // The result is posted on the request's executor only while the cancellation
                // signal is not cancelled. A cancelled request receives nothing.
                if (!CancellationChecks.isCancelled(signal)) {
                    request.executor().execute(SignInResultRunnable(request, error, 0))
                }
            }
            else -> {
                val request = arg1 as PasswordRequest
                val signal = arg2 as CancellationSignal
                // The same test as the sign-in branch applies here: an interruption code gives
                // CREATE_INTERRUPTED, and everything else gives CREATE_UNKNOWN.
                val errorType = if (e is ServiceException && AuthErrorCodes.interruptionCodes.contains(e.status.code)) {
                    "CREATE_INTERRUPTED"
                } else {
                    "CREATE_UNKNOWN"
                }
                val message = "During save password, found password failure response from one tap " + e.message
                // CREATE_INTERRUPTED gives 2, and CREATE_UNKNOWN falls to the else case, which
                // gives 5.
                val error = when (errorType) {
                    "CREATE_CANCELED" -> CreateCredentialFailure(message, 0)
                    "CREATE_INTERRUPTED" -> CreateCredentialFailure(message, 2)
                    else -> CreateCredentialFailure(message, 5)
                }
                if (!CancellationChecks.isCancelled(signal)) {
                    val executor = request.executor
                    executor.execute(SaveResultRunnable(request, error, 1))
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun initialize(h: FutureCompleter): Any? {
        // Each branch starts work that completes h, then returns a label describing that work.
        when (kind) {
            4 -> {
                val runtime = arg1 as CameraRuntime
                val context = arg2 as Context
                val executor = runtime.executor
                // elapsedRealtime is monotonic, so the start time passed to InitRunnable is not
                // affected by wall-clock changes.
                val t0 = SystemClock.elapsedRealtime()
                executor.execute(InitRunnable(runtime, context, executor, 1, h, t0))
                return "CameraX initInternal"
            }
            // The completer is stored in the shared AtomicReference so that code holding the same
            // reference can complete it. The label includes the request's hashCode so different
            // requests can be told apart.
            6 -> {
                val request = arg1 as SurfaceRequestHandle
                (arg2 as AtomicReference<FutureCompleter>).set(h)
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")"
            }
            23 -> {
                val processor = arg1 as SurfaceProcessor
                val range = arg2 as ColorRange
                val shaderOverrides = Collections.EMPTY_MAP
                // GL renderer initialization is queued on the processor's GL thread, and the
                // completer is passed along with it.
                processor.runOnGlThread(androidx.fragment.app.e_2(processor, range, h), IndexedAction(23))
                return "Init GlRenderer"
            }
            else -> {
                val processor = arg1 as DualSurfaceProcessor
                val range = arg2 as ColorRange
                val shaderOverrides = Collections.EMPTY_MAP
                // The dual processor takes the same route and uses the same IndexedAction(23).
                processor.runOnGlThread(androidx.fragment.app.e_2(processor, range, h), IndexedAction(23))
                return "Init GlRenderer"
            }
        }
    }

    override fun run(): Any? {
        // Kind 17 returns a PrefsReaderHolder, or null when no preferences come back. Kind 20
        // stages the removal of the key and returns the same editor. Every other kind returns
        // whether the reader contains the key.
        return when (kind) {
            17 -> {
                val context = arg1 as Context
                val name = arg2 as String
                val sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
                if (sharedPreferences != null) PrefsReaderHolder(sharedPreferences) else null
            }
            20 -> {
                val prefsEditor = arg1 as PrefsEditor
                val key = arg2 as String
                prefsEditor.editor.remove(key)
                prefsEditor
            }
            else -> {
                val reader = arg1 as PrefsReaderHolder
                val key = arg2 as String
                reader.preferences.contains(key)
            }
        }
    }

    override fun traceCall(x: Resolver): Any? {
        val section = arg1 as String
        val task = arg2 as BackgroundTask
        try {
            // The delegate's call runs inside a named trace section. The finally block ends the
            // section even when the call throws, so each begin is always paired with an end on
            // this thread.
            Trace.beginSection(section)
            return task.delegate.traceCall(x)
        } finally {
            Trace.endSection()
        }
    }
