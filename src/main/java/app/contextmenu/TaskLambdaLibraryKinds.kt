// Library-internal kinds of the merged class app.contextmenu.TaskLambda, moved out of TaskLambda.kt verbatim (line
// numbers are those of TaskLambda.kt before the move): Compose interaction emitters, scrolling, bring-into-view and
// text-field state, the image loader's requests and painter, Room's transaction, DataStore's actor, reads and file
// watcher, and coroutine channel and flow helpers, with the constructors and private functions only they use. The served
// libraries run their own; no caller in the tree constructs these kinds (measurement/MeasurementManager builds 14 and
// contextmenu/MultiActionFunction 0, with arguments that don't fit it; both are library copies out of the build).
// Kept out of the build (excluded-sources.txt).
package app.contextmenu

// TaskLambda.kt's imports that its remaining kind (3) no longer uses:
import android.net.Uri
import android.view.InputEvent
import app.tasks2.r_2
import app.coroutine.u_2
import animation.q1_2
import app.text.editing.m0_2
import app.tasks3.o0_2
import app.tasks3.s0_2
import app.tasks3.t_2
import app.coroutine2.a1_2
import app.coroutine2.c1_2
import app.coroutine2.e0_2
import app.coroutine2.t1_2
import app.coroutine2.v1_2
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onClosed
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.compose2.a3_2
import app.compose2.c3_2
import app.compose2.f2_2
import app.compose2.x1_2
import q3.v_2
import app.support2.vb_2
import scanner.BoundAction
import datastore.a0_2
import datastore.d1_2
import datastore.e1_2
import datastore.k0_2
import datastore.n0
import datastore.n_2
import datastore.u0_2
import datastore.v0_2
import w3.k1_2
// TaskLambda.kt, lines 116-137:
    constructor(interaction: TrackedInteraction, interactionSource: b2.k) : this(null, interactionSource, interaction, 1)

    /**
     * Arguments go on in the order target, argument, payload, kind, so kind 19 later calls this
     * function (target) with the scope (argument) and a value built from the velocity (payload).
     */
    constructor(function: suspend (Any?, Any?) -> Any?, scope: a1_2, velocity: v_2) : this(function, scope, velocity, 19)

    /**
     * Kind 20 keeps the job as argument and the block as payload, so the block is invoked only
     * after the job has finished.
     */
    constructor(job: Job, block: suspend (Any?) -> Any?) : this(null, job, block, 20)

    /**
     * Kind 25 keeps the store as argument and the update block as payload; the block travels to
     * the store's actor inside the message that kind 25 builds.
     */
    constructor(store: a0_2, block: suspend (Any?) -> Any?) : this(null, store, block, 25)

// TaskLambda.kt, lines 145-172:
            0 -> {
                (target as InteractionEmitter).beforeEmit?.invoke()
                (argument as b2.k).a(payload as EmitterInteraction)
                // Kind 0 runs the optional beforeEmit hook first and then hands the interaction to
                // the source; nothing runs afterwards, unlike kind 1.
                return Unit
            }
            1 -> {
                val interaction = payload as TrackedInteraction
                // The try/finally makes onFinish run even when the source throws or the coroutine
                // is cancelled, so a started interaction always gets its finish hook.
                try {
                    interaction.onStart?.invoke()
                    (argument as b2.k).a(interaction)
                } finally {
                    interaction.onFinish?.invoke()
                }
                return Unit
            }
            2 -> {
                val loader = argument as u_2
                val request = payload as rb.g_2
                // The async block runs as a child of the receiver scope, on the context held in
                // the loader's state.
                val deferred = (receiver as CoroutineScope).async(
                    loader.a.c.value as CoroutineContext,
                    block = ak.o_2(loader, request, null, 4) as suspend CoroutineScope.() -> Any?
                )
                // await suspends until the request completes; a failure inside the block is
                // rethrown here and, because it is a child, also cancels the receiver scope.
                return deferred.await()
            }
// TaskLambda.kt, lines 217-239:
            4 -> {
                val painter = argument as cb.i_2
                val input = payload as cb.c_2
                val preview = painter.L
                // With a non-null preview, the state is built synchronously from a request made
                // with the flag true, and the loader is skipped.
                if (preview != null) {
                    val request = cb.i_2.j(painter, input.b, true)
                    val state = preview.a(input.a, request) as cb.h_2
                    cb.i_2.k(painter, state)
                    return Unit
                }
                val request = cb.i_2.j(painter, input.b, false)
                // Without a preview, the request is built with the flag false and executed through
                // the loader.
                val result = (input.a as u_2).b(request) as rb.j
                // Only the two result types are accepted; any other result throws
                // NoWhenBranchMatchedException, and an rb.c_2 whose a is null gives a state whose
                // first value is null.
                val state: cb.h_2 = when (result) {
                    is rb.p_2 -> cb.g_2(qf.l1_2.a(result.a, result.b.a, painter.I), result)
                    is rb.c_2 -> cb.e_2(result.a?.let { qf.l1_2.a(it, result.b.a, painter.I) }, result)
                    else -> throw NoWhenBranchMatchedException()
                }
                // Both paths end by storing the new state through cb.i_2.k, so the painter holds
                // the latest result either way.
                cb.i_2.k(painter, state)
                return Unit
            }
// TaskLambda.kt, lines 364-379:
            7 -> {
                val state = argument as q1_2
                // collect suspends until the flow completes, so kind 7 returns only after every
                // emission has reached the collector.
                val flow = l2.b_2.n(b00.s_2(state, 3))
                flow.collect(e1.f_2(receiver as x1_2, state, payload as l2.e1_2))
                return Unit
            }
            8 -> {
                val state = argument as c3_2
                val flow = l2.b_2.n(m0_2(state, 1))
                flow.collect(f2.p0_2(0, payload as f1.d_2, receiver as CoroutineScope))
                return Unit
            }
            9 -> {
                // Kind 9 hands the database and a call object to vb_2.c and returns that call's
                // result; the payload Long may be null.
                val database = (target as fj.c_2).c
                return vb_2.c(database, fj.b_2(argument as x6.d_2, payload as Long?, null, 0))
            }
// TaskLambda.kt, lines 436-554:
            12 -> {
                val request = argument as l1.k
                // The delay comes before anything changes, so a cancellation during it leaves both
                // the request and K0 untouched.
                delay(h1.u_2.a)
                (target as l1.i_2).a(request)
                (payload as t_2).K0 = request
                return Unit
            }
            /**
             * Kind 13 applies the request first, then disposes the handle; a null payload skips
             * the dispose.
             */
            13 -> {
                (target as l1.i_2).a(argument as l1.h_2)
                (payload as DisposableHandle?)?.dispose()
                return Unit
            }
            14 -> {
                (target as ia.a_2).a.b(argument as Uri, payload as InputEvent)
                return Unit
            }
            15 -> {
                val inProgress = (argument as j1.m_2).d
                // The flag is true for as long as the block runs, and the finally resets it to
                // false even on an exception or cancellation.
                inProgress.setValue(true)
                try {
                    (payload as suspend (Any?) -> Any?).invoke(receiver as c1_2)
                } finally {
                    inProgress.setValue(false)
                }
                return Unit
            }
            16 -> {
                val state = target as j1.m_2
                val mutator = state.c
                val scrollScope = state.b
                // The block handed on is a new kind-15 TaskLambda around the payload, so kind 15's
                // in-progress flag covers the whole scroll.
                val block = TaskLambda(state, payload, 15)
                // coroutineScope returns only after every child started inside it has finished.
                coroutineScope(
                    s0_2(argument as o0_2, mutator, block, scrollScope, null) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }
            17 -> {
                (argument as e0_2).invoke(BoundAction(24, receiver as t1_2, payload as v1_2))
                return Unit
            }
            18 -> {
                val state = argument as v1_2
                // k is set before the block runs, so the block, which receives l, can already use
                // the receiver stored in k.
                state.k = receiver as c1_2
                (payload as suspend (Any?) -> Any?).invoke(state.l)
                return Unit
            }
            19 -> {
                // The velocity value is built from the payload's c before the stored function is
                // called with the scope.
                val velocity = d3.b_2((payload as v_2).c)
                (target as suspend (Any?, Any?) -> Any?).invoke(argument as a1_2, velocity)
                return Unit
            }
            20 -> {
                val scope = receiver as CoroutineScope
                (argument as Job).join()
                (payload as suspend (Any?) -> Any?).invoke(scope)
                return Unit
            }
            21 -> {
                (argument as f2_2).b(receiver as CoroutineScope, payload as l2.z0_2)
                return Unit
            }
            22 -> {
                val context = argument as CoroutineContext
                val flow = payload as Flow<Any?>
                val scope = receiver as x1_2
                // With an empty context the flow is collected in the current coroutine; any other
                // context switches to it through withContext first.
                if (context == EmptyCoroutineContext) {
                    flow.collect(a3_2(scope, 0))
                } else {
                    withContext(context, app.tasks3.AppSuspendLambda(flow, scope, null, 17) as suspend CoroutineScope.() -> Any?)
                }
                return Unit
            }
            /**
             * Kinds 23, 24, 26 and 27 delegate to the private functions below.
             */
            23 -> return bringIntoView()
            24 -> return collectData(receiver as FlowCollector<Any?>)
            25 -> {
                val store = argument as a0_2
                val scope = receiver as CoroutineScope
                // The actor completes ack later, so the awaited value at the end is whatever that
                // message produces.
                val ack = CompletableDeferred<Any?>()
                val currentState = store.h.w() as d1_2
                val message = n0(payload as suspend (Any?) -> Any?, ack, currentState, scope.coroutineContext)
                val actor = store.l
                val sendResult = actor.c.d(message) as ChannelResult<*>
                // A closed channel rethrows its cause, or throws ClosedSendChannelException when
                // it closed without one.
                sendResult.onClosed { throw it ?: ClosedSendChannelException("Channel was closed normally") }
                // A failure that is not a close throws IllegalStateException here.
                check(sendResult.isSuccess)
                // getAndIncrement returns the old count, so only the sender that moves it from 0
                // to 1 launches the consumer; the one moving 1 to 2 relies on the running
                // consumer.
                if ((actor.d.a as AtomicInteger).getAndIncrement() == 0) {
                    actor.a.launch(block = app.tasks3.AppSuspendLambda(actor, null, 26) as suspend CoroutineScope.() -> Unit)
                }
                return ack.await()
            }
            26 -> return watchFile(receiver as ProducerScope<Unit>)
            27 -> return sendCatching()
            28 -> {
                val scope = receiver as CoroutineScope
                val collector = argument as FlowCollector<Any?>
                collector.emitAll((payload as w50.e_2).e(scope))
                return Unit
            }
            else -> {
                // Any kind without its own branch lands here and calls the transform held in the
                // target with the collector and the payload.
                val transform = (target as w50.k).e as suspend (Any?, Any?) -> Any?
                transform.invoke(argument as FlowCollector<Any?>, payload)
                return Unit
            }
// TaskLambda.kt, lines 557-682:

    private suspend fun bringIntoView(): Any? {
        val node = target as s1.f_2
        val responder = node.I
        val boundsProvider = s1.d_2(node, argument as k1_2, payload as r_2)
        val bounds = boundsProvider.invoke() as d3.c_2?
        if (bounds != null && !responder.K0(bounds, responder.Z)) {
            suspendCancellableCoroutine<Unit> { continuation ->
                val request = j1.g_2(boundsProvider, continuation)
                val queue = responder.V
                val requests = queue.b as n2.b_2
                // Bounds are read again inside the suspension; if they are gone, the continuation
                // resumes immediately and nothing is queued.
                val requestBounds = boundsProvider.invoke() as d3.c_2?
                if (requestBounds == null) {
                    continuation.resume(Unit)
                } else {
                    // The cancellation handler is registered before the request is queued, so a
                    // later cancel reaches the queue together with this request.
                    continuation.invokeOnCancellation(BoundAction(23, queue, request) as (Throwable?) -> Unit)
                    // newest requests sit at the end; insert after the first one that contains this request
                    run enqueue@{
                        val range = 0 until requests.c
                        // The scan runs from the newest request back; if this request's bounds lie
                        // inside another's (the intersection equals this request's bounds), it is
                        // inserted right after that one.
                        for (index in range.last downTo range.first) {
                            val otherBounds = (requests.a[index] as j1.g_2).a.invoke() as d3.c_2?
                            if (otherBounds != null) {
                                val intersection = requestBounds.d(otherBounds)
                                if (intersection == requestBounds) {
                                    requests.a(index + 1, request)
                                    return@enqueue
                                }
                                // When the bounds overlap only partly or not at all, every queued
                                // request from this index to the end is cancelled; if the other
                                // lies fully inside this one, the scan just goes on.
                                if (intersection != otherBounds) {
                                    val cause = CancellationException(
                                        "bringIntoView call interrupted by a newer, non-overlapping call"
                                    )
                                    for (other in requests.c - 1 downTo index) {
                                        (requests.a[other] as j1.g_2).b.r(cause)
                                    }
                                }
                            }
                        }
                        // When no queued request contains this one, it goes to the front.
                        requests.a(0, request)
                    }
                    // L0 runs only when H0 is false.
                    if (!responder.H0) {
                        responder.L0()
                    }
                }
            }
        }
        return Unit
    }

    private suspend fun collectData(collector: FlowCollector<Any?>): Any? {
        val store = payload as a0_2
        // The current state is read through withContext on the store's context before any
        // subscription.
        val state = withContext(store.c.w(), t6.m_2(store, null, 2) as suspend CoroutineScope.() -> Any?) as d1_2
        // A state of type c_2 emits its value and goes on to subscribe; e1_2 throws; v0_2 rethrows
        // the exception it carries; k0_2 returns without emitting.
        if (state is t6.c_2) {
            collector.emit(state.b)
        } else {
            if (state is e1_2) {
                throw IllegalStateException(
                    "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                )
            }
            if (state is v0_2) {
                throw state.b
            }
            if (state is k0_2) {
                return Unit
            }
        }
        val updates = store.h.b as v50.z0_2
        val readState = t6.m_2(store, null, 0)
        val versions = d2.j(19, readState, updates)
        val retry = dk.c_2(2, 3, null)
        val filtered = hz.f_2(16, versions, retry, false)
        val startWith = androidx.lifecycle.ScreenSuspendBlock(state, null, 12)
        val merged = hz.b_2(filtered, startWith)
        val values = cy.c_2(merged, 23)
        val onDone = n_2(store, null)
        val flow = v50.o_2(values, onDone)
        // emitAll suspends for as long as the combined update flow runs, so this function returns
        // only when that flow completes.
        collector.emitAll(flow)
        return Unit
    }

    private suspend fun watchFile(producer: ProducerScope<Unit>): Any? {
        val file = payload as File
        val observer = bz.c_2(6, file, producer)
        // A file without a parent directory throws here.
        val parentFile = file.parentFile!!
        val path = parentFile.canonicalFile.path
        // Watchers are shared per canonical parent path under one lock, and startWatching runs
        // only when the first observer is added, so size 1 marks a new or restarted watcher.
        synchronized(u0_2.b) {
            val watchers = u0_2.c as LinkedHashMap<String, Any>
            val watcher = watchers.getOrPut(path) { u0_2(path) } as u0_2
            watcher.a.add(observer)
            if (watcher.a.size == 1) {
                watcher.startWatching()
            }
        }
        val unsubscribe = t50.c_2(1, path, observer)
        // The initial Unit gives the collector a first signal before any file change.
        producer.send(Unit)
        // awaitClose suspends until the channel closes, then runs the handler built around the
        // unsubscribe object.
        producer.awaitClose(pw.f_2(unsubscribe, 7) as () -> Unit)
        return Unit
    }

    @OptIn(InternalCoroutinesApi::class)
    private suspend fun sendCatching(): Any? {
        val channel = argument as SendChannel<Any?>
        // Any exception thrown by send becomes a closed result carrying that exception instead of
        // propagating; a normal send gives a success result.
        val result = runCatching { channel.send(payload) }
        return if (result.isSuccess) {
            ChannelResult.success(Unit)
        } else {
            ChannelResult.closed<Unit>(result.exceptionOrNull())
        }
    }
