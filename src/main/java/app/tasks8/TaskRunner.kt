/*
 * A single Runnable that dispatches on kind, casting target and payload to the types that branch
 * expects. Kind 0 applies a counted update to z_2 state. Kind 1 finishes a scheduler job, kind 2
 * ends a UI trace, and kinds 3 and 4 forward a codec error or output format to a router. Kind 5
 * fans a hub event out to stores, and any other kind initializes the hub for an ALID. A target or
 * payload of the wrong type for its kind fails with ClassCastException at the cast.
 */
package app.tasks8

import android.app.Activity
import android.app.job.JobParameters
import android.media.MediaFormat
import android.os.Looper
import androidx.recyclerview.widget.l0_2
import attachments.AttachmentUtils
import codec.CallbackHolder
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import core.CoreServiceLocator
import storage.paths.DiagnosticsLog
import app.tasks2.DispatchLambda
import app.features2.CoreEvent
import app.storage.files.DirectoryTask
import app.storage.files.FileOperation
import app.storage.files.FileSelector
import app.hub.DataStoreHandler
import app.hub.HubStoreConfig
import app.hub.OldHubDirectories
import logging.AppLog
import recorder.CallbackRouter
import recording.ResultCallback
import reporting.ErrorReporter
import app.support2.FileUtils
import support.ResultUtils
import t7.b_2
import tracing.UiTraceRunnable
import milatia.MilaTiaFrameCallback
import app.tasks8.a1_2
import app.tasks8.w0_2
import app.tasks8.z_2
import java.util.Arrays

class TaskRunner(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : java.lang.Runnable {

    /**
     * The holder becomes the target and response the payload; kind picks branch 3, with an
     * Exception payload, or branch 4, with a MediaFormat payload.
     */
    constructor(
        holder: CallbackHolder,
        payload: ResultCallback,
        response: Any?,
        kind: Int
    ) : this(kind = kind, target = holder, payload = response)

    /**
     * Kind is fixed to 2, so run() casts the target to MilaTiaFrameCallback and the payload to
     * Activity.
     */
    constructor(holder: MilaTiaFrameCallback, payload: Activity, dispatcher: Looper) : this(
        kind = 2,
        target = holder,
        payload = payload
    )

    override fun run() {
        when (kind) {
            0 -> {
                val service = target as z_2
                val dispatcher = payload as l0_2

                // ── Outstanding block ──
                service.T0 -= dispatcher.b
                // The rest runs only when the counter reaches exactly zero; for example, T0 = 3
                // and b = 1 leaves 2, so nothing is applied yet.
                val outstanding = service.T0

                // ── Response block ──
                if (dispatcher.d) {
                    // Kept on the service rather than in a local, so a later call that reaches
                    // zero still sees this value even if its own dispatcher.d is false.
                    service.U0 = dispatcher.e
                    service.V0 = true
                }

                if (outstanding == 0) {
                    val responsePayload = dispatcher.f_3 as w0_2
                    val newTimeline = responsePayload.a
                    val oldTimeline = service.w1.a

                    if (!oldTimeline.p() && newTimeline.p()) {
                        service.x1 = -1
                        service.y1 = 0L
                    }
                    if (!newTimeline.p()) {
                        // ── Window mapping ──
                        val windows = Arrays.asList(*(newTimeline as a1_2).h)
                        // The loop writes M[i] for every window index, so the sizes are compared
                        // first to keep every M entry covered and no index out of range.
                        b_2.j(windows.size == service.M.size)
                        for (i in windows.indices) {
                            service.M[i].b = windows[i]
                        }
                    }

                    // ── Position update ──
                    // -9223372036854775807L marks an unset position
                    var newPositionMs = -9223372036854775807L
                    // With V0 set, the update is a discontinuity unless both b and d match the
                    // current w1; without V0 it never is, and the position stays at the unset
                    // marker.
                    var positionDiscontinuity = true
                    if (service.V0) {
                        if (responsePayload.b == service.w1.b && responsePayload.d == service.w1.s) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            // In the first case g fills the reused period before its e is added;
                            // for example, d = 5000 and period.e = 200 give 5200, otherwise d is
                            // used as is.
                            newPositionMs = if (!newTimeline.p() && !responsePayload.b.b()) {
                                val period = service.L
                                newTimeline.g(responsePayload.b.a, period)
                                responsePayload.d + period.e
                            } else {
                                responsePayload.d
                            }
                        }
                    } else {
                        positionDiscontinuity = false
                    }

                    // V0 is cleared before t0 is called, so the next batch that reaches zero
                    // starts without the flag from this one.
                    service.V0 = false
                    service.t0(
                        responsePayload,
                        1,
                        positionDiscontinuity,
                        service.U0,
                        newPositionMs,
                        -1,
                        false
                    )
                }
            }
            // Finishes the job with wantsReschedule set to false, so the scheduler does not retry
            // it.
            1 -> {
                (target as JobInfoSchedulerService).jobFinished(payload as JobParameters, false)
            }
            2 -> {
                val lastTraceActivity = target as MilaTiaFrameCallback
                val activity = payload as Activity
                AppLog.verbose("Ui trace  is ending in ${activity::class.java.simpleName}")

                // If the session is null, no UiTraceRunnable is posted, but the listener and store
                // below still run on this thread.
                lastTraceActivity.session?.apply {
                    handler.post(UiTraceRunnable(this, lastTraceActivity, 0))
                }

                // An exception from the end listener or the store is reported with error code 0
                // instead of being thrown out of run().
                try {
                    lastTraceActivity.traceEndListener.onTraceEnded(lastTraceActivity)
                    lastTraceActivity.traceStore.store(lastTraceActivity)
                    AppLog.verbose("milaTiaModel is null, can't insert to DB")
                } catch (ex: Exception) {
                    ErrorReporter.report(
                        0, "Unable to end ui trace", ex
                    )
                }
            }

            3 -> {
                val holder = target as CallbackHolder
                val error = payload as Exception
                // A null callback silently drops the error.
                val router = holder.callback as CallbackRouter?
                router?.onError(error)
            }

            4 -> {
                val holder = target as CallbackHolder
                val format = payload as MediaFormat
                // As with kind 3, a missing callback means the format change is not delivered.
                val router = holder.callback as CallbackRouter?
                router?.onOutputFormatChanged(format)
            }

            5 -> {
                val controller = target as HubStoreConfig
                val event = payload as CoreEvent

                val result = runCatching {
                    DiagnosticsLog.logVerbose("[Hub] Controller received new event $event")
                    DiagnosticsLog.logDebug(
                        "[Hub] Delegating event to registered stores ...",
                        "IBG-Core"
                    )
                    // Only stores that are DataStoreHandler instances receive the event; other
                    // stores are skipped.
                    val handlers = controller.stores.filterIsInstance<DataStoreHandler>()

                    handlers.forEach { handler ->
                        when (handler.kind) {
                            // Each handler gets its own DispatchLambda: variant 26 when its kind
                            // is 0, variant 27 otherwise.
                            0 -> handler.execute(DispatchLambda(26, handler, event))
                            else -> handler.execute(DispatchLambda(27, handler, event))
                        }
                    }
                }
                // Any exception from the fan-out is logged here with the hub message instead of
                // being rethrown.
                ResultUtils.logFailure(
                    6,
                    result,
                    "[Hub] Error while delegating new event to hub data stores.",
                    null
                )
            }

            else -> {
                val controller = target as HubStoreConfig
                val alid = payload as String
                val holder = controller.alidHolder

                val result = runCatching {
                    DiagnosticsLog.logVerbose("[Hub] Hub is being initialized with ALID $alid")
                    // The ALID is stored before the directory work, because OldHubDirectories is
                    // built from holder.alid.
                    holder.alid = alid
                    val context = CoreServiceLocator.getApplicationContext()
                    // Without an application context, baseDir and alidDir are null, so the else
                    // branch logs an error and the directory ends up null.
                    val baseDir = context?.let {
                        AttachmentUtils.getAttachmentDirectory(context)
                    }
                    val alidDir = baseDir?.let { FileUtils.toDirectory(it) }?.let {
                        OldHubDirectories(it, holder.alid)
                    }

                    alidDir?.let {
                        DiagnosticsLog.logInfo("[Hub] ALID directory is being created $alidDir")
                        // The directory is created first, and then the second DirectoryTask runs
                        // on it with a different operation and selector.
                        DirectoryTask(4, FileOperation(1), FileSelector(3)).execute(alidDir)

                        DiagnosticsLog.logDebug(
                            "[Hub] Directories is being trimmed to 100 limit",
                            "IBG-Core"
                        )
                        DirectoryTask(4, FileOperation(2), FileSelector(1)).execute(alidDir)

                        DiagnosticsLog.logInfo(
                            "[Hub] Registered stores is being initialized with $alidDir"
                        )
                        // All submissions are started by map before any get() blocks, so stores
                        // initialize together; a failed future throws from get() into runCatching.
                        controller.stores.map {
                            it.submit(DispatchLambda(24, it, alidDir))
                        }.forEach { future -> future.get() }
                    } ?: let {
                        DiagnosticsLog.logError("[Hub] Directory creation produced null.", "IBG-Core")
                    }

                    // Reached only if nothing above threw; it assigns even a null alidDir, and
                    // only after every store future has completed.
                    controller.directory = alidDir
                }
                ResultUtils.logFailure(
                    6,
                    result,
                    "[Hub] Error while initializing hub controller.",
                    null
                )
            }
        }
    }
}
