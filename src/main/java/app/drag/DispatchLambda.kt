/*
 * Serves as the function object for many unrelated one-argument callbacks. invoke casts the
 * argument and the captured value to the types that kind expects, then runs that body. Kind 0 ends
 * a drag-and-drop session over TreeNode2 trees. The other kinds cover graphics-layer setup,
 * semantics, session replay, crash attachments, analytics counters and storage callbacks. An
 * instance holds only two read-only fields, so it can be invoked many times. A kind paired with
 * the wrong captured type fails with ClassCastException inside invoke.
 */
package app.drag

import app.monitoring.MonitoringSettings
import analytics.SessionAnalytics
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.CancellationSignal
import android.view.MotionEvent
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import animation.AnimatedState
import app.handlers.AttachmentColumns
import app.handlers.MultiHandler
import attachments.Attachment
import attachments.AttachmentState
import attachments.AttachmentType
import batches.BatchResult
import app.logentry.LogEntry
import collection.IdSet
import collectors.ItemCollector
import com.instabug.library.core.plugin.f_2
import config.ReplayConfig
import crashes.Termination
import cursors.CursorReader
import database.DatabaseManager
import datasource.DataController
import delegates.DelegateRegistry
import app.core7.DiagnosticsLogger
import diagnostics.RequestHelpers
import drawing.DrawingScope
import app.features2.CoreEvent
import executors.TaskSubmitter
import files.FileSystemHolder
import graphics.LayerNode
import graphics.LayerScope
import handles.ContextHandle
import handles.HandleOwner
import input.PointerAwaiter
import input.TouchInterceptor
import java.io.File
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda
import layers.LayerRenderer
import layout.PlacedLayout
import layout.PlacementObserver
import lifecycle.SessionPhase
import locator.ReplayServiceLocator
import logging.CoreLog
import logs.ReplayLog
import network.FileToUpload
import app.network.RequestBuilder
import network.RequestParameter
import node.NodeTraversal
import node.TraversalAction
import node.TreeLayoutNode
import org.json.JSONObject
import paint.CanvasRestore
import app.core4.PipelineHolder
import platform.NodeDescriptions
import replay.ReplayController
import replay.SessionEvaluator
import replay.SyncRecord
import replayevents.ReplayEvent
import reports.PageReport
import requests.RequestDecorator
import runners.ControllerTask
import screen.ScreenMonitor
import screen.ScreenOffReceiver
import semantics.SemanticsConfig
import semantics.SemanticsKeys
import semantics.SemanticsNodeInfo
import semantics.SemanticsReceiver
import semantics.SemanticsSetters
import semantics.SemanticsTag
import app.session3.Session
import shadows.ShadowDefaults
import state.StateHolder
import store.FileStorage
import store.FileStore
import store.StoreFailure
import tasks.SessionDataTask
import traces.TraceHeader
import tracking.TrackedItem
import units.ScreenDensity
import upload.CrashUploader
import values.FloatSource

// One class carries several one-argument lambdas; `kind` selects the body and `captured` is its captured value.
public class DispatchLambda : Lambda<Any?>, (Any?) -> Any? {
    public val kind: Int
    public val captured: Any?

    public constructor(kind: Int, captured: Any?, other: Any?) : super(1) {
        this.kind = kind
        this.captured = captured
    }

    /**
     * The captured value comes first and the kind second, as in DispatchLambda(dragEvent, 0).
     */
    public constructor(captured: Any?, kind: Int) : super(1) {
        this.kind = kind
        this.captured = captured
    }

    /**
     * Always builds a kind-24 lambda whose captured value is the termination.
     */
    public constructor(uploader: CrashUploader, termination: Termination) : super(1) {
        this.kind = 24
        this.captured = termination
    }

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            // Ends a session for one node. If the node is not attached, its subtree is skipped.
            // Otherwise any owner node set at session start is walked recursively with a fresh
            // kind-0 lambda, and then the node's own links are cleared. It returns
            // ContinueTraversal so the outer walk reaches the remaining descendants.
            0 -> {
                val n = o as TreeNode2
                if (!n.self.attached) {
                    TraversalAction.SkipSubtreeAndContinueTraversal
                } else {
                    val owner = n.owner
                    if (owner != null) {
                        val dragAndDropEvent = captured as MultiHandler
                        val child = owner as TreeNode2
                        val visitor = DispatchLambda(dragAndDropEvent, 0)
                        if (visitor.invoke(child) == TraversalAction.ContinueTraversal) {
                            NodeTraversal.visitDescendants(child, visitor)
                        }
                    }
                    // Cleared after the owner's walk so that SessionStartLambda's null-owner check
                    // passes when the next session starts.
                    n.owner = null
                    n.parent = null
                    TraversalAction.ContinueTraversal
                }
            }
            1 -> {
                val scope = o as LayerScope
                val element = captured as ShadowGraphicsLayerElement
                val elevation = element.a
                // Elevation is multiplied by the scope's density before it is set, so 4 at density
                // 2.5 gives 10. The other values pass through unchanged.
                scope.setShadowElevation(scope.densityScope.density() * elevation)
                scope.setShape(element.b)
                scope.setClip(element.c)
                scope.setAmbientShadowColor(element.d)
                scope.setSpotShadowColor(element.e)
                Unit
            }
            2 -> {
                val session = o as Session
                // True only when the map holds a record for this session id and its state is not
                // "RUNNING". A missing record gives false.
                val record = (captured as LinkedHashMap<*, *>)[session.id] as SyncRecord?
                record != null && record.state != "RUNNING"
            }
            3 -> {
                val session = o as Session
                val evaluator = captured as SessionEvaluator
                val metadata = session.metadata
                if (metadata != null) {
                    // JSONObject throws JSONException on malformed metadata, and optLong returns 0
                    // for absent keys.
                    val json = JSONObject(metadata)
                    val durationMicros = json.optLong("dmus", 0L)
                    val unit = TimeUnit.MICROSECONDS
                    // toSeconds truncates, so 2,999,999 microseconds gives 2.
                    val durationSeconds = unit.toSeconds(durationMicros)
                    val keyDurationSeconds = unit.toSeconds(json.optLong("kdmus", 0L))
                    if (durationSeconds > 0L) {
                        val comparison = if (keyDurationSeconds < 2L) -1 else if (keyDurationSeconds == 2L) 0 else 1
                    }
                }
                val device = session.deviceInfo.device
                TimeUnit.MICROSECONDS.toSeconds(session.durationMicros)
                // Each element returned is wrapped in a kind-2 SessionDataTask for this session
                // and submitted. Null submit results are dropped by mapNotNull.
                val futures = f_2.f().mapNotNull { dataController ->
                    TaskSubmitter.submit(SessionDataTask(2, dataController as DataController, session))
                }
                // get blocks on each future in list order, so this kind returns only after every
                // submitted task ends. A task failure is rethrown here as ExecutionException.
                val results = futures.map { future -> (future as Future<*>).get() as BatchResult? }
                for (result in results) {
                    if (result != null) {
                        val config = ReplayServiceLocator.config() as ReplayConfig
                        if (config.active) {
                            val enabled = config.enabled
                        }
                    }
                }
                val settings = evaluator.callbackSettings
                val callbackConfig = settings.config as ReplayConfig
                // When evaluation is off, the message is only logged at level 2 and the body still
                // returns Unit.
                if (!callbackConfig.callbackEvaluationEnabled) {
                    ReplayLog.log(
                        2,
                        "The callback evaluation isn't enabled as it seems to be disabled for your Instabug company account. Please, contact support to switch it on for you."
                    )
                }
                Unit
            }
            4 -> {
                val event = o as ReplayEvent
                val controller = captured as ReplayController
                val executor = controller.executor
                // The event is not handled here. It is wrapped in a kind-20 ControllerTask and
                // handed to the controller's executor under the name "SR-ordered-exec".
                val task = ControllerTask(20, controller, event)
                executor.execute(task, "SR-ordered-exec")
                Unit
            }
            5 -> {
                // Acts as a completion handler. A non-null cause cancels the signal, and a null
                // cause does nothing.
                if ((o as Throwable?) != null) {
                    (captured as CancellationSignal).cancel()
                }
                Unit
            }
            // True when the argument is not equal to the holder's current value, compared with
            // equals.
            6 -> o != (captured as StateHolder).current.value
            7 -> {
                (o as LayerScope).setAlpha(((captured as AnimatedState).value as Number).toFloat())
                Unit
            }
            // Copies the layer's properties into the scope. Depth and strategy are assigned
            // directly instead of through setters, so their change bits are ORed into changedFlags
            // by hand, and only when the value actually differs.
            8 -> {
                val scope = o as LayerScope
                val layer = captured as LayerNode
                scope.setScaleX(layer.scaleX)
                scope.setScaleY(layer.scaleY)
                scope.setAlpha(layer.alpha)
                // Translations are always reset to zero rather than copied from the layer.
                scope.setTranslationX(0.0f)
                scope.setShadowElevation(layer.shadowElevation)
                scope.setTranslationY(0.0f)
                val depth = layer.depth
                if (scope.depth != depth) {
                    scope.changedFlags = scope.changedFlags or 0x800
                    scope.depth = depth
                }
                scope.setOrigin(layer.origin)
                scope.setShape(layer.shape)
                scope.setClip(layer.clip)
                scope.setAmbientShadowColor(layer.ambientShadowColor)
                scope.setSpotShadowColor(layer.spotShadowColor)
                val strategy = layer.strategy
                if (scope.strategy != strategy) {
                    scope.changedFlags = scope.changedFlags or 0x80000
                    scope.strategy = strategy
                }
                Unit
            }
            9 -> {
                SemanticsSetters.setTag(o as SemanticsReceiver, (captured as SemanticsTag).value)
                Unit
            }
            10 -> {
                val receiver = o as SemanticsReceiver
                val text = captured as String
                (receiver as SemanticsConfig).set(SemanticsKeys.description, listOf(text))
                Unit
            }
            11 -> {
                @Suppress("UNCHECKED_CAST")
                (o as MutableList<Any?>).add((captured as FloatSource).invoke() as Float)
                true
            }
            12 -> {
                val sessionAnalytics = o as SessionAnalytics
                val codes = sessionAnalytics.codes
                val settings = captured as MonitoringSettings
                // takeUnless returns null for a true setting, so a code is added only when its
                // setting is false. For example, if only enabled501 is false, just "501" is added.
                codes.addAll(buildSet {
                    settings.enabled501.takeUnless { it }?.let { add("501") }
                    settings.enabled511.takeUnless { it }?.let { add("511") }
                    settings.enabled512.takeUnless { it }?.let { add("512") }
                    settings.enabled521.takeUnless { it }?.let { add("521") }
                    settings.enabled522.takeUnless { it }?.let { add("522") }
                    settings.enabled531.takeUnless { it }?.let { add("531") }
                    settings.enabled532.takeUnless { it }?.let { add("532") }
                    settings.enabled541.takeUnless { it }?.let { add("541") }
                    settings.enabled542.takeUnless { it }?.let { add("542") }
                    settings.enabled543.takeUnless { it }?.let { add("543") }
                })
                Unit
            }
            13 -> {
                val sessionAnalytics = o as SessionAnalytics
                // Exactly one counter rises by one for the four known types. Any other type
                // changes nothing.
                when ((captured as LogEntry).type()) {
                    "NETWORK_LOG" -> sessionAnalytics.networkLogCount += 1L
                    "SCREENSHOT" -> sessionAnalytics.screenshotCount += 1L
                    "USER_STEP" -> sessionAnalytics.userStepCount += 1L
                    "IBG_LOG" -> sessionAnalytics.logCount += 1L
                }
                Unit
            }
            14 -> {
                val scope = o as DrawingScope
                val renderer = captured as LayerRenderer
                val path = renderer.clipPath
                // The clip applies only when clipping is enabled, the path is valid and the path
                // is non-null. The canvas is saved first, and the finally block restores it and
                // the previous size even if drawContent throws. Otherwise the content is drawn
                // unclipped.
                if (renderer.clipEnabled && renderer.clipPathValid && path != null) {
                    val handle = scope.drawContext()
                    val previousSize = handle.currentSize()
                    handle.canvas().save()
                    try {
                        ((handle.owner as HandleOwner).handle as ContextHandle).canvas().clipPath(path)
                        renderer.drawContent(scope)
                    } finally {
                        CanvasRestore.restore(handle, previousSize)
                    }
                } else {
                    renderer.drawContent(scope)
                }
                Unit
            }
            15 -> {
                // Acts only on FINISH. Reading the Lazy's value creates the monitor if it was not
                // created yet.
                if ((o as SessionPhase) == SessionPhase.FINISH) {
                    val monitor = ((captured as PipelineHolder).monitor as Lazy<*>).value as ScreenMonitor?
                    if (monitor != null) {
                        val receiver = monitor as ScreenOffReceiver
                        if (receiver.callback != null) {
                            // The callback is nulled before unregistering, so a second FINISH
                            // skips this block. An unregister failure is logged rather than
                            // thrown.
                            receiver.callback = null
                            try {
                                receiver.context.unregisterReceiver(receiver)
                            } catch (e: Exception) {
                                CoreLog.error("IBG-Core", "couldn't unregister Screen off receiver", e)
                            }
                        }
                    }
                }
                Unit
            }
            16 -> {
                val placed = o as PlacedLayout
                val observer = captured as PlacementObserver
                // onPlaced runs before the optional callback, in that order.
                observer.onPlaced(placed)
                observer.placedCallback?.invoke(placed)
                Unit
            }
            17 -> {
                val termination = o as Termination
                val reader = captured as CursorReader
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent. A
                // null state string leaves stateUri null.
                termination.terminationState = reader.getInt(reader.cursor.getColumnIndexOrThrow("termination_state"))
                termination.serverToken = reader.getString(reader.cursor.getColumnIndexOrThrow("temporary_server_token"))
                val state = reader.getString(reader.cursor.getColumnIndexOrThrow("state"))
                termination.stateUri = if (state != null) Uri.parse(state) else null
                val reportId = termination.id.toString()
                val database = DatabaseManager.getInstance().database()
                val attachments = ArrayList<Attachment>()
                var cursor: Cursor? = null
                try {
                    database.beginTransaction()
                    // Selects every attachment whose report_id equals this termination's id,
                    // inside a transaction. No rows leaves the list empty.
                    cursor = database.query("attachments", AttachmentColumns.ALL, "report_id=?", arrayOf(reportId), null, null)
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            val attachment = Attachment()
                            attachment.id = cursor.getInt(cursor.getColumnIndex("_id"))
                            attachment.name = cursor.getString(cursor.getColumnIndex("name"))
                            // getColumnIndex returns -1 for an absent column. valueOf throws on an
                            // unknown name, and that exception lands in the catch below. Rows read
                            // before the failure stay in the list.
                            attachment.state = AttachmentState.valueOf(cursor.getString(cursor.getColumnIndex("attachment_state")))
                            attachment.duration = cursor.getString(cursor.getColumnIndex("duration"))
                            attachment.url = cursor.getString(cursor.getColumnIndex("url"))
                            attachment.localPath = cursor.getString(cursor.getColumnIndex("local_path"))
                            attachment.videoEncoded = cursor.getInt(cursor.getColumnIndex("video_encoded")) != 0
                            attachment.type = AttachmentType.valueOf(cursor.getString(cursor.getColumnIndex("type")))
                            attachment.encrypted = cursor.getInt(cursor.getColumnIndex("encrypted")) > 0
                            attachments.add(attachment)
                        } while (cursor.moveToNext())
                    }
                    database.setTransactionSuccessful()
                } catch (e: Exception) {
                    CoreLog.error("AttachmentsDbHelper", "Error while retrieving attachments: " + e.message, e)
                    DiagnosticsLogger.report(0, "Error while retrieving attachments: " + e.message, e)
                } finally {
                    cursor?.close()
                    // Runs in finally so the cursor is closed and the transaction ended whether or
                    // not reading failed.
                    database.endTransaction()
                    synchronized(database) {}
                }
                val holder = termination.attachmentHolder
                // The holder receives a new list built by toList, which may be empty or partial
                // after an error.
                holder.attachments = attachments.toList()
                Unit
            }
            18 -> {
                val event = o as MotionEvent
                (captured as TouchInterceptor).onTouchEvent.invoke(event)
                Unit
            }
            19 -> {
                val cause = o as Throwable?
                val awaiter = captured as PointerAwaiter
                val pending = awaiter.pending
                if (pending != null) {
                    // The pending operation is failed with the cause, which may be null. It is
                    // then cleared so it is not failed again.
                    pending.fail(cause)
                }
                awaiter.pending = null
                Unit
            }
            20 -> {
                val cause = o as Throwable?
                val store = captured as FileStore
                if (cause != null) {
                    store.queue.offer(StoreFailure(cause))
                }
                // The connection is closed only if the Lazy was already initialized, so this call
                // never creates a connection just to close it.
                if (store.connection.isInitialized()) {
                    store.connection.value.close()
                }
                Unit
            }
            21 -> {
                val file = o as File
                FileStorage((captured as FileSystemHolder).fileSystem, file)
            }
            22 -> {
                val key = o as String
                val durations = (captured as PageReport).durations
                // Null when there is no durations map or the key is absent.
                if (durations != null) durations[key] as Long? else null
            }
            23 -> {
                val builder = o as StringBuilder
                val title = (captured as TraceHeader).title
                // A null title appends nothing, not even the newline.
                if (title != null) {
                    builder.append(title).append("\n")
                }
                Unit
            }
            24 -> {
                val attachment = o as Attachment
                val termination = captured as Termination
                val token = termination.serverToken
                var request: Any? = null
                if (token != null) {
                    // The token fills the placeholder in the path, so a token "abc" yields
                    // "/crashes/abc/attachments". Without a token no request is built and the pair
                    // carries null.
                    val endpoint = Regex(":crash_token").replace("/crashes/:crash_token/attachments", token)
                    val builder = RequestBuilder()
                    builder.endpoint = endpoint
                    builder.method = "POST"
                    builder.type = 2
                    RequestDecorator.decorate(builder, termination.requestInfo)
                    val type = attachment.type
                    if (type != null) {
                        builder.addParameter(RequestParameter("metadata[file_type]", type))
                    }
                    val duration = attachment.duration
                    if (duration != null) {
                        // A duration field is sent only for AUDIO attachments.
                        duration.takeIf { attachment.type == AttachmentType.AUDIO }?.let {
                            RequestHelpers.addField("metadata[duration]", it, builder)
                        }
                    }
                    val name = attachment.name
                    val localPath = attachment.localPath
                    // A file part is attached only when both the name and the local path are
                    // present.
                    if (name != null && localPath != null) {
                        builder.fileToUpload = FileToUpload("file", name, localPath, attachment.contentType())
                    }
                    request = builder.build()
                }
                // Pairs the attachment with its request so callers can match them.
                Pair(attachment, request)
            }
            25 -> {
                (o as DelegateRegistry).dispatch(captured as CoreEvent)
                Unit
            }
            26 -> {
                (captured as ItemCollector).add(o as TrackedItem)
                // Always returns true after adding the item.
                true
            }
            27 -> {
                (captured as TreeLayoutNode).updateDensity(o as ScreenDensity)
                Unit
            }
            // Membership test by node id. Any kind outside 0 to 28 falls to the description branch
            // below.
            28 -> (captured as IdSet).contains((o as SemanticsNodeInfo).id)
            else -> NodeDescriptions.describe(o as SemanticsNodeInfo, captured as Resources)
        }
    }
}
