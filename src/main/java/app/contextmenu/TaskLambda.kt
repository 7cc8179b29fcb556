package app.contextmenu

import app.api.RtServices
import android.app.Dialog
import android.net.Uri
import android.view.InputEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import api.ApiError
import api.ApiSuccess
import api.RtServiceHolder
import app.tasks2.r_2
import app.coroutine.u_2
import checkout.PaymentResultListener
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.feed.model.PostModalResponse
import com.torlarel.app.fragment.ModalFragment
import com.torlarel.app.fragment.RewardStatsFragment
import com.torlarel.app.fragment.ToastActionListener
import com.torlarel.app.listItem.RewardStatsItem
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.RouteInfo
import com.torlarel.app.model.ScannerPostResponse
import com.torlarel.app.ordering.models.OrderItemData
import common.DialogUtils
import app.config4.RouteType
import databinding.RewardStatsBinding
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
import kotlin.math.roundToLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.compose2.a3_2
import app.compose2.c3_2
import app.compose2.f2_2
import app.compose2.x1_2
import oe.d0_2
import ordering.OrderItemEvent
import ordering.OrderItemViewModel
import org.json.JSONObject
import payments.PaymentsUtil
import q3.v_2
import app.support2.fg_2
import app.support2.vb_2
import app.core7.l0_2
import scanner.BoundAction
import scanner.ScannerFragment
import datastore.a0_2
import datastore.d1_2
import datastore.e1_2
import datastore.k0_2
import datastore.n0
import datastore.n_2
import datastore.u0_2
import datastore.v0_2
import w3.k1_2

/**
 * Suspending bodies of several coroutines in one class; [kind] selects the body that runs.
 */
@Suppress("UNCHECKED_CAST")
class TaskLambda(
    private val target: Any?,
    private val argument: Any?,
    private val payload: Any?,
    private val kind: Int
) : suspend (Any?) -> Any? {

    /**
     * Leaves target null, so this form only suits kinds whose branch does not read target.
     */
    constructor(argument: Any?, payload: Any?, kind: Int) : this(null, argument, payload, kind)

    /**
     * Leaves target and argument null; only kinds that read nothing but payload can use it.
     */
    constructor(payload: Any?, kind: Int) : this(null, null, payload, kind)

    /**
     * Kind 1: the interaction is the payload and the interaction source is the argument.
     */
    constructor(interaction: TrackedInteraction, interactionSource: b2.k) : this(null, interactionSource, interaction, 1)

    /**
     * Kind 19: the two-argument function is held in target and called later with the scope and a
     * converted velocity.
     */
    constructor(function: suspend (Any?, Any?) -> Any?, scope: a1_2, velocity: v_2) : this(function, scope, velocity, 19)

    /**
     * Kind 20: the block runs only after the job has finished.
     */
    constructor(job: Job, block: suspend (Any?) -> Any?) : this(null, job, block, 20)

    /**
     * Kind 25: the block is queued on the store's actor, and the caller waits for its
     * acknowledgement.
     */
    constructor(store: a0_2, block: suspend (Any?) -> Any?) : this(null, store, block, 25)

    /**
     * The receiver and the fields are cast per kind, so a kind paired with the wrong field types
     * fails with ClassCastException. Most branches return Unit; kinds 2, 9 and 22 to 27 return or
     * forward a real result.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        when (kind) {
            0 -> {
                (target as InteractionEmitter).beforeEmit?.invoke()
                (argument as b2.k).a(payload as EmitterInteraction)
                return Unit
            }
            1 -> {
                val interaction = payload as TrackedInteraction
                // onFinish runs even when emitting throws or the coroutine is cancelled. A null
                // onStart or onFinish is skipped.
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
                // The deferred runs in the loader's own context, and await rethrows its failure
                // here.
                val deferred = (receiver as CoroutineScope).async(
                    loader.a.c.value as CoroutineContext,
                    block = ak.o_2(loader, request, null, 4) as suspend CoroutineScope.() -> Any?
                )
                return deferred.await()
            }
            3 -> {
                val fragment = argument as ScannerFragment
                // The progress dialog is dismissed once postScan returns, before either branch
                // updates the result views.
                val progress = DialogUtils.showProgress(fragment.requireContext(), true)
                // throws if the fragment's service was never injected
                fragment.rtService
                val service = RtServiceHolder.rtService
                val response = service.postScan(
                    fragment.scanType,
                    ((payload as List<*>)[0] as uk.a_2).a.k(),
                    fragment.locationManager.latitude().toFloat(),
                    fragment.locationManager.longitude().toFloat()
                )
                progress?.cancel()
                // Only ApiSuccess and ApiError change the views; any other response leaves them as
                // they were.
                if (response is ApiSuccess<*>) {
                    val body = response.data as BaseResponse2<*>
                    val data = body.data as ScannerPostResponse?
                    if (data?.valid == true) {
                        // The screen is left before onValidScan is called, so the callback runs
                        // after the scanner has been popped.
                        fragment.requireActivity().onBackPressed()
                        fragment.onValidScan.invoke(body.data as ScannerPostResponse?)
                    } else {
                        (fragment.binding.resultContainer as LinearLayout).visibility = View.VISIBLE
                        (fragment.binding.scanIndicator as ImageView).visibility = View.INVISIBLE
                        (fragment.binding.resultIcon as ImageView).setImageResource(R.drawable.ic_alert)
                        (fragment.binding.resultTitle as TextView).text =
                            (body.data as ScannerPostResponse?)?.invalid?.subject
                        (fragment.binding.resultButton as TextView).text =
                            (body.data as ScannerPostResponse?)?.invalid?.button
                    }
                } else if (response is ApiError) {
                    (fragment.binding.resultContainer as LinearLayout).visibility = View.VISIBLE
                    (fragment.binding.scanIndicator as ImageView).visibility = View.INVISIBLE
                    (fragment.binding.resultIcon as ImageView).setImageResource(R.drawable.ic_alert)
                    (fragment.binding.resultTitle as TextView).text =
                        response.message ?: "You scanned an invalid QR code"
                    (fragment.binding.resultButton as TextView).text = "Try Again"
                }
                return Unit
            }
            4 -> {
                val painter = argument as cb.i_2
                val input = payload as cb.c_2
                val preview = painter.L
                // When painter.L is set, that path builds the state and the loader is never
                // called. The flag passed to j differs between the two paths.
                if (preview != null) {
                    val request = cb.i_2.j(painter, input.b, true)
                    val state = preview.a(input.a, request) as cb.h_2
                    cb.i_2.k(painter, state)
                    return Unit
                }
                val request = cb.i_2.j(painter, input.b, false)
                val result = (input.a as u_2).b(request) as rb.j
                // Any result other than rb.p_2 or rb.c_2 throws NoWhenBranchMatchedException.
                val state: cb.h_2 = when (result) {
                    is rb.p_2 -> cb.g_2(qf.l1_2.a(result.a, result.b.a, painter.I), result)
                    is rb.c_2 -> cb.e_2(result.a?.let { qf.l1_2.a(it, result.b.a, painter.I) }, result)
                    else -> throw NoWhenBranchMatchedException()
                }
                cb.i_2.k(painter, state)
                return Unit
            }
            5 -> {
                val fragment = target as ModalFragment
                val listener = fragment.clickListener
                // throws if the fragment's service was never injected
                fragment.rtService
                val service = RtServiceHolder.rtService
                val url = f.e_2.m(argument as String, fragment.modalData?.actionRoute)
                val response = service.postModal(url, fragment.params)
                (payload as Dialog?)?.cancel()
                if (response is ApiSuccess<*>) {
                    // A success that arrives after the fragment is detached is dropped.
                    // requireActivity would throw IllegalStateException otherwise.
                    if (fragment.isAdded) {
                        val data = (response.data as BaseResponse2<*>).data as PostModalResponse?
                        if (data?.toastText != null) {
                            val snackbar = oh.i_2.j(
                                fragment.requireActivity().findViewById(R.id.parentContainer),
                                data.toastText.toString(),
                                4000
                            )
                            snackbar.f()
                            if (data.toastButton != null) {
                                snackbar.k(data.toastButton, ToastActionListener(fragment, data, 1))
                            }
                            fg_2.a(fragment.requireActivity().applicationContext, snackbar)
                            snackbar.l()
                        }
                        // The payment path needs both the payment route type and a non-null
                        // payment; anything else goes to the listener branch.
                        if (data?.routeType != null &&
                            data.routeType == RouteType.PAYMENT.routeType &&
                            data.payment != null
                        ) {
                            val payment = data.payment
                            // The amount is scaled and rounded to the nearest whole number, with
                            // halves rounded up. For example, 3.25 × 100 = 325, and 2.5 rounds to
                            // 3.
                            val optional = PaymentsUtil.getPaymentDataRequest(
                                (payment.amount * PaymentsUtil.amountMultiplier).roundToLong()
                            )
                            // An absent request ends the branch silently, and the modal listener
                            // is not told.
                            if (optional.isPresent) {
                                val json = optional.get() as JSONObject
                                // getJSONArray and getJSONObject throw JSONException if any key
                                // along this path is missing. At least one allowed method is
                                // required.
                                val parameters = json.getJSONArray("allowedPaymentMethods")
                                    .getJSONObject(0)
                                    .getJSONObject("tokenizationSpecification")
                                    .getJSONObject("parameters")
                                // These values overwrite the gateway fields of the first payment
                                // method only.
                                parameters.put("gateway", payment.gateway)
                                parameters.put("gatewayMerchantId", payment.gatewayMerchantId)
                                val requestJson = json.toString()
                                val paymentRequest = gg.i_2()
                                paymentRequest.A = true
                                d0_2.i(requestJson, "paymentDataRequestJson cannot be null!")
                                paymentRequest.B = requestJson
                                // The route is saved on the fragment before the payment task
                                // starts.
                                fragment.paymentActionRoute = payment.actionRoute
                                val activity = fragment.requireActivity()
                                val optionsBuilder = com.instabug.bug.i_2()
                                optionsBuilder.b = 1
                                val options = gg.o_2(optionsBuilder)
                                val task = gg.l_2(activity, activity, gg.p_2.a, options, me.i_2.c).d(paymentRequest)
                                task.a(PaymentResultListener(fragment.paymentLauncher, 1))
                            }
                        } else {
                            // The listener is dismissed unless the response routes to another
                            // modal. onModalResponse is still called afterwards, even with null
                            // data.
                            if (data?.routeType != RouteType.MODAL.routeType && listener != null) {
                                listener.dismiss()
                            }
                            listener?.onModalResponse(data)
                        }
                    }
                } else if (response is ApiError) {
                    // The error message is parsed as a JSON object and its "errors" member is
                    // read.
                    val errors = (l0_2.d(fk.m_2::class.java, fk.g_2(), response.message) as fk.m_2).h("errors")
                    if (errors != null && errors is fk.m_2) {
                        // Only the first key is used; keys.first() throws NoSuchElementException
                        // when the errors object is empty.
                        val key = errors.e().a.keys.first() as String
                        val field = errors.e().h(key)
                        if (field != null && field is fk.i_2) {
                            val context = fragment.context
                            // Only the first entry of that field's array is shown. An empty array
                            // throws IndexOutOfBoundsException.
                            val first = errors.e().h(key)?.let { it.d().a[0] as fk.j? }
                            Toast.makeText(context, first?.f(), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // A missing or non-object "errors" member shows this generic message
                        // instead.
                        Toast.makeText(fragment.context, "Something Went Wrong!", Toast.LENGTH_SHORT).show()
                    }
                }
                return Unit
            }
            6 -> {
                val fragment = argument as RewardStatsFragment
                val progress = DialogUtils.showProgress(fragment.requireContext(), true)
                // throws if the fragment's service was never injected
                fragment.rtService
                val service = RtServiceHolder.rtService
                val latitude = fragment.locationManager.latitude().toString()
                val longitude = fragment.locationManager.longitude().toString()
                val response = service.getRewardStats(payload as String, latitude, longitude)
                // The progress dialog is dismissed before the result is checked, so an error
                // response just leaves the view unchanged.
                progress?.cancel()
                if (response is ApiSuccess<*>) {
                    val rewardStats =
                        (fragment.requireBinding().rewardStats as RewardStatsBinding).rewardStatsItem as RewardStatsItem
                    val data = (response.data as BaseResponse2<*>).data as List<*>?
                    rewardStats.setUpGameView(data ?: emptyList<Any?>())
                }
                return Unit
            }
            7 -> {
                val state = argument as q1_2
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
                val database = (target as fj.c_2).c
                return vb_2.c(database, fj.b_2(argument as x6.d_2, payload as Long?, null, 0))
            }
            10 -> {
                val viewModel = target as OrderItemViewModel
                val items = viewModel.sectionItems
                val uiState = viewModel.uiState
                val response = viewModel.repository.service.getOrderItem(argument as String, payload as String)
                if (response is ApiSuccess<*>) {
                    val data = (response.data as BaseResponse2<*>).data as OrderItemData?
                    items.clear()
                    // The first update publishes the item before the sections are rebuilt. The
                    // second update adds the selections, which exist only after
                    // applyDefaultSelections has run.
                    uiState.update { it.copy(item = data) }
                    items.addAll(viewModel.buildSectionItems(data?.sections ?: emptyList()))
                    viewModel.applyDefaultSelections(data?.sections ?: emptyList())
                    uiState.update {
                        it.copy(
                            item = data,
                            selectedOptions = viewModel.selectedOptions,
                            selectedExtras = viewModel.selectedExtras,
                            isLoading = false
                        )
                    }
                } else if (response is ApiError) {
                    uiState.update { it.copy(isLoading = false, errorMessage = response.message.toString()) }
                }
                return Unit
            }
            11 -> {
                val viewModel = target as OrderItemViewModel
                val uiState = viewModel.uiState
                val baseUrl = RtServices.baseUrl().removeSuffix("/")
                val response = viewModel.repository.api.postRouteRequest(
                    f.e_2.m(baseUrl, argument as String),
                    payload as fk.m_2
                )
                if (response is ApiSuccess<*>) {
                    val body = response.data as BaseResponse2<*>
                    val data = body.data as RouteInfo?
                    if (data != null) {
                        val event = OrderItemEvent(data)
                        // The event runs in viewModelScope and is not awaited, so the loading flag
                        // clears below without waiting for it.
                        viewModel.viewModelScope.launch(
                            block = ak.o_2(viewModel, event, null, 29) as suspend CoroutineScope.() -> Unit
                        )
                    }
                    // errorMessage is reset to the first error or null, so a success clears any
                    // earlier error.
                    uiState.update {
                        it.copy(isLoading = false, errorMessage = body.errors?.getOrNull(0) as String?)
                    }
                } else if (response is ApiError) {
                    uiState.update { it.copy(isLoading = false, errorMessage = response.message.toString()) }
                }
                return Unit
            }
            12 -> {
                val request = argument as l1.k
                // The request is applied only after the delay, and K0 is set only after it has
                // been applied.
                delay(h1.u_2.a)
                (target as l1.i_2).a(request)
                (payload as t_2).K0 = request
                return Unit
            }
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
                // The flag stays true while the block runs and is reset in finally, even on
                // failure or cancellation.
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
                // Wraps the payload in kind 15, so the in-progress flag brackets the caller's
                // block.
                val block = TaskLambda(state, payload, 15)
                // coroutineScope returns only after every child it starts has finished.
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
                // k is assigned before the block runs, so the block can rely on it.
                state.k = receiver as c1_2
                (payload as suspend (Any?) -> Any?).invoke(state.l)
                return Unit
            }
            19 -> {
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
                // An empty context collects in place, with no withContext switch.
                if (context == EmptyCoroutineContext) {
                    flow.collect(a3_2(scope, 0))
                } else {
                    withContext(context, h1.c_2(flow, scope, null, 17) as suspend CoroutineScope.() -> Any?)
                }
                return Unit
            }
            23 -> return bringIntoView()
            24 -> return collectData(receiver as FlowCollector<Any?>)
            25 -> {
                val store = argument as a0_2
                val scope = receiver as CoroutineScope
                val ack = CompletableDeferred<Any?>()
                val currentState = store.h.w() as d1_2
                // The message carries the ack, so the caller stays suspended until the actor
                // completes it.
                val message = n0(payload as suspend (Any?) -> Any?, ack, currentState, scope.coroutineContext)
                val actor = store.l
                val sendResult = actor.c.d(message) as ChannelResult<*>
                // A closed channel rethrows its cause, or ClosedSendChannelException if there is
                // none. Any other failed send makes check throw IllegalStateException.
                sendResult.onClosed { throw it ?: ClosedSendChannelException("Channel was closed normally") }
                check(sendResult.isSuccess)
                // Only the send that raises the counter from 0 starts the consumer. The first
                // message goes 0→1 and launches it; a second goes 1→2 and relies on the consumer
                // already running.
                if ((actor.d.a as AtomicInteger).getAndIncrement() == 0) {
                    actor.a.launch(block = h1.c_2(actor, null, 26) as suspend CoroutineScope.() -> Unit)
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
                // Every kind not listed above, including negative ones, ends up here.
                val transform = (target as w50.k).e as suspend (Any?, Any?) -> Any?
                transform.invoke(argument as FlowCollector<Any?>, payload)
                return Unit
            }
        }
    }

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
                val requestBounds = boundsProvider.invoke() as d3.c_2?
                if (requestBounds == null) {
                    continuation.resume(Unit)
                } else {
                    // The cancellation handler is registered before the request is inserted, so
                    // cancelling always has a way to remove it.
                    continuation.invokeOnCancellation(BoundAction(23, queue, request) as (Throwable?) -> Unit)
                    // newest requests sit at the end; insert after the first one that contains this request
                    run enqueue@{
                        val range = 0 until requests.c
                        for (index in range.last downTo range.first) {
                            val otherBounds = (requests.a[index] as j1.g_2).a.invoke() as d3.c_2?
                            if (otherBounds != null) {
                                val intersection = requestBounds.d(otherBounds)
                                if (intersection == requestBounds) {
                                    requests.a(index + 1, request)
                                    return@enqueue
                                }
                                if (intersection != otherBounds) {
                                    val cause = CancellationException(
                                        "bringIntoView call interrupted by a newer, non-overlapping call"
                                    )
                                    for (other in requests.c - 1..index) {
                                        (requests.a[other] as j1.g_2).b.r(cause)
                                    }
                                }
                            }
                        }
                        // Reached only when no queued request contains this one, so it goes to the
                        // front.
                        requests.a(0, request)
                    }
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
        // The state is read on the context from store.c.w() before anything is emitted.
        val state = withContext(store.c.w(), t6.m_2(store, null, 2) as suspend CoroutineScope.() -> Any?) as d1_2
        // Only t6.c_2 emits an initial value. e1_2 and v0_2 throw, k0_2 ends the flow without
        // emitting, and any other state goes straight to the update stream.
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
        val startWith = androidx.lifecycle.s_2(state, null, 12)
        val merged = hz.b_2(filtered, startWith)
        val values = cy.c_2(merged, 23)
        val onDone = n_2(store, null)
        val flow = v50.o_2(values, onDone)
        collector.emitAll(flow)
        return Unit
    }

    private suspend fun watchFile(producer: ProducerScope<Unit>): Any? {
        val file = payload as File
        val observer = bz.c_2(6, file, producer)
        // Throws NullPointerException for a file with no parent directory.
        val parentFile = file.parentFile!!
        // Canonical paths are used as keys, so different spellings of one directory share a
        // watcher.
        val path = parentFile.canonicalFile.path
        // Registering the observer and starting the watcher happen under one lock, so two callers
        // cannot both start it.
        synchronized(u0_2.b) {
            val watchers = u0_2.c as LinkedHashMap<String, Any>
            val watcher = watchers.getOrPut(path) { u0_2(path) } as u0_2
            watcher.a.add(observer)
            // Watching starts only when the first observer is added.
            if (watcher.a.size == 1) {
                watcher.startWatching()
            }
        }
        val unsubscribe = t50.c_2(1, path, observer)
        // One Unit is sent at once, so collectors get a signal before any change to the file.
        producer.send(Unit)
        // Suspends until the channel closes, then runs the unsubscribe action.
        producer.awaitClose(pw.f_2(unsubscribe, 7) as () -> Unit)
        return Unit
    }

    @OptIn(InternalCoroutinesApi::class)
    private suspend fun sendCatching(): Any? {
        val channel = argument as SendChannel<Any?>
        // runCatching also catches CancellationException, so cancelling a send yields a closed
        // result instead of propagating.
        val result = runCatching { channel.send(payload) }
        return if (result.isSuccess) {
            ChannelResult.success(Unit)
        } else {
            ChannelResult.closed<Unit>(result.exceptionOrNull())
        }
    }
}
