/*
 * Packs ten unrelated suspend bodies into one callable object so each caller only builds a
 * SuspendTask with the right inputs. The caller puts its inputs into `element` and `arg1` to
 * `arg4`, and each body casts them to the types it needs, so a wrong type fails with a
 * ClassCastException only once the body runs. Some bodies send network requests and then update
 * fragment or view-model state. Others register a runner with shared tracking state, hold a
 * request around a call, or collect a flow, and use finally blocks to undo that registration.
 */
package bb

import android.app.Dialog
import android.view.View
import androidx.lifecycle.viewModelScope
import api.ApiFailure
import api.ApiSuccess
import b0.n1_2
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.feed.model.PostModalResponse
import com.torlarel.app.fragment.PostModalFragment
import com.torlarel.app.fragment.ToastActionListener
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.RouteInfo
import animation.e0_2
import app.text.editing.j1_2
import app.coroutine2.a1_2
import app.coroutine2.e2_2
import app.coroutine2.h2_2
import app.coroutine2.t1_2
import app.coroutine2.z1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import app.compose2.d2_2
import app.compose2.e1_2
import app.compose2.f2_2
import app.compose2.g1_2
import app.compose2.g2_2
import app.compose2.z0_2
import modal.PostModalViewModel
import app.support2.fg_2
import route.RouteLoaded
import route.RouteViewModel
import s50.d0_2
import u1.k1_2
import u1.m0_2
import u1.q0_2
import app.task3.s0_2

/**
 * Several coroutine bodies sharing one class; [id] selects the body that [invoke] runs.
 */
class SuspendTask(
    val id: Int,
    val element: Any? = null,
    val arg1: Any? = null,
    val arg2: Any? = null,
    val arg3: Any? = null,
    val arg4: Any? = null,
) : suspend (Any?) -> Any? {

    /**
     * Passes `element` as both the first and fourth argument to n1_2, passes whether `arg4` was
     * supplied as a boolean, and returns whatever `k()` yields.
     */
    private suspend fun runFirst(): Any? {
        val mAction = element as rb.g_2
        val invoke = n1_2(mAction, (arg1 as u_2).c.a, 0, mAction, arg2 as sb.i_2, arg3 as g_2, (arg4 as l_2?) != null)
        return invoke.k()
    }

    private suspend fun runModal(): Any? {
        val mPost = element as PostModalFragment
        val service = mPost.rtService.rtService
        // The topic is `arg1` followed by the current selection, e.g. "posts/" and "7" give
        // "posts/7".
        val fallbackTopic = (arg1 as String) + mPost.selectedValue
        val map = HashMap<String, String>()
        map.put("data", arg3 as String)
        map.put("zip_code", arg4 as String)
        val result = service.postData(fallbackTopic, map)
        // The selection is cleared, and the optional dialog cancelled, whatever the outcome of the
        // request.
        mPost.selectedValue = null
        val dialog = arg2 as Dialog?
        dialog?.cancel()
        // The isAdded check stops requireActivity from throwing after the fragment has been
        // detached while the request ran.
        if (result is ApiSuccess && mPost.isAdded) {
            mPost.requireActivity().onBackPressed()
            val data = (result.data as BaseResponse2<*>).data as PostModalResponse?
            if (data?.toastText != null) {
                val snack = oh.i_2.j(mPost.requireActivity().findViewById<View>(R.id.parentContainer), data.toastText.toString(), 4000)
                snack.f()
                // The toast action is attached only when the response names a button. The snack is
                // passed to fg_2.a before it is shown.
                if (data.toastButton != null) {
                    snack.k(data.toastButton, ToastActionListener(mPost, data, 0))
                }
                fg_2.a(mPost.requireActivity().applicationContext, snack)
                snack.l()
            }
            // Only responses that carry a route type go to the listener, and nothing happens if no
            // listener is set.
            if (data?.routeType != null) {
                mPost.listener?.onRoute(data)
            }
        }
        return Unit
    }

    private suspend fun runCoroutine2(scope: CoroutineScope): Any? {
        val mWrapper = arg3 as d2.b_2
        val coordinates = arg1 as s0_2
        val manager = d2.j(coordinates.a)
        val request = d2.o_2(coordinates.a, d2.a_2(arg4 as d2.k), manager)
        // The extra child coroutine starts only while the static flag c2.c_2.a is true.
        if (c2.c_2.a) {
            scope.launch(block = ak.o_2(mWrapper, manager, null, 15) as suspend CoroutineScope.() -> Unit)
        }
        (arg2 as ((d2.o_2) -> Unit)?)?.invoke(request)
        // The wrapper exposes the request only while `coordinates.a` runs, and the finally block
        // clears it even on exception or cancellation.
        mWrapper.c = request
        try {
            coordinates.a(request)
        } finally {
            mWrapper.c = null
        }
        return Unit
    }

    private suspend fun runRoute(): Any? {
        val mAction = arg1 as RouteViewModel
        val mState = mAction.uiState
        val mRepo = mAction.repository
        val mTID = element as String?
        val result = if (mTID == null) {
            mRepo.service.getRouteInfo(arg2 as String, arg3 as String, arg4 as fk.m_2)
        } else {
            mRepo.service.getRouteInfoById(arg2 as String, arg3 as String, mTID, arg4 as fk.m_2)
        }

        if (result is ApiSuccess) {
            val res = result.data as BaseResponse2<*>
            val data = res.data as RouteInfo?
            if (data != null) {
                val routeMC = RouteLoaded(data)
                // The follow-up is launched on the view model's own scope, not in this coroutine.
                mAction.viewModelScope.launch(block = ak.o_2(mAction, routeMC, null, 29) as suspend CoroutineScope.() -> Unit)
            }
            mState.update {
                val errors = res.errors
                // The error is the first entry of `errors`, or null when that list is null or
                // empty.
                it.copy(loading = false, error = errors?.getOrNull(0) as String?)
            }
        } else if (result is ApiFailure) {
            // A result that is neither success nor failure leaves the state, including `loading`,
            // unchanged.
            mState.update { it.copy(loading = false, error = result.error.toString()) }
        }
        return Unit
    }

    private suspend fun runItem(receiver: t1_2): Any? {
        val intent = arg3 as j1.c_2
        val mVM = arg2 as j1.i_2
        val mState = arg1 as h2_2
        // `mState.e` is set first because both objects built below receive `mState`.
        mState.e = j1.i_2.I0(mVM, intent)
        val invoke = arg4 as Job
        val processItem = a30.j(mVM, mState, invoke, receiver)
        val toUI = f20.i_2(mVM, mState, intent, 5)
        mState.a(processItem, toUI)
        return Unit
    }

    private suspend fun runFlow(scope: CoroutineScope): Any? {
        val flow = arg1 as q3.z_2
        val invoke = z1_2(scope, arg2 as Function3<*, *, *, *>, arg3 as Function1<*, *>, arg4 as a1_2, null)
        e2_2.b(flow, invoke)
        return Unit
    }

    private suspend fun runRecomposer(scope: CoroutineScope): Any? {
        // This coroutine's job becomes the runner's owner, so the cleanup below can tell whether
        // it still owns the runner.
        val runnerJob = scope.coroutineContext.job
        val runner = arg2 as g2_2
        synchronized(runner.b) {
            val recomposerInfo = runner.d
            if (recomposerInfo != null) throw recomposerInfo
            // Any state ordered at or before ShuttingDown counts as shut down.
            if (runner.t.value.compareTo(d2_2.ShuttingDown) <= 0) throw IllegalStateException("Recomposer shut down")
            if (runner.c != null) throw IllegalStateException("Recomposer already running")
            runner.c = runnerJob
            runner.w()
        }
        val host = e0_2(runner, 9)
        v2.l_2.f(v2.l_2.a)
        synchronized(v2.l_2.c) {
            // The host is added under lock `c` because `h` is shared by every runner.
            v2.l_2.h = v2.l_2.h + host
        }
        val observerHandle = r20.q_2(host, 14)
        val index = runner.x
        // Appends this runner's entry to the shared running set; retried until the compare-and-set succeeds.
        while (true) {
            val old = g2_2.y.value
            var newList = old as r2.b_2
            val value = s2.b_2.a
            val links = newList.d
            // Each map entry pairs a key with its previous and next keys, with `b` as the first
            // key and `c` as the last. For example, appending 3 to a list holding 1 rewrites 1's
            // record to point next to 3 and sets `c` to 3.
            if (!links.containsKey(index)) {
                if (newList.isEmpty()) {
                    val newPendingMap = links.h(index, r2.a_2(value, value))
                    newList = r2.b_2(index, index, newPendingMap)
                } else {
                    val last = newList.c
                    val lastRecord = links.get(last)!!
                    val newPendingMap = links.h(last, r2.a_2(lastRecord.a, index)).h(index, r2.a_2(last, value))
                    newList = r2.b_2(newList.b, index, newPendingMap)
                }
            }
            // If the index was already present, `newList` is still `old` and the loop exits
            // without a compare-and-set.
            if (old === newList || g2_2.y.compareAndSet(old, newList)) {
                break
            }
        }
        try {
            // The list is copied under the lock and then walked outside it, so `v()` never runs
            // while `runner.b` is held.
            val casList = synchronized(runner.b) { runner.z() }
            val size = casList.size
            var i = 0
            while (i < size) {
                (casList[i] as l2.a0_2).v()
                i++
            }
            val pastStablesList = a2.h_2(arg3 as f2_2, arg4 as z0_2, null, 21)
            d0_2.c(pastStablesList)
        } finally {
            observerHandle.c()
            synchronized(runner.b) {
                // The owner is cleared only if it is still this job, so a runner that another job
                // has taken over keeps that job.
                if (runner.c == runnerJob) {
                    runner.c = null
                }
                runner.w()
            }
            // This uses the same `runner.x` index that was appended to the shared set above.
            g1_2.b(runner.x)
        }
        return Unit
    }

    private suspend fun runLoyalty(): Any? {
        val mViewModel = element as PostModalViewModel
        val mLoadingState = mViewModel.errorState
        // The request path is `arg1` and `arg2` joined. The body carries `data` and `zip_code`.
        val result = mViewModel.repository.api.submitPostModal((arg1 as String) + (arg2 as String), hashMapOf<String, String>("data" to arg3 as String, "zip_code" to arg4 as String))
        val mIsInternetAvailableState = mViewModel.loadingState
        // The loading flag is cleared before the result is checked, on both outcomes.
        mIsInternetAvailableState.setValue(false)
        if (result is ApiSuccess) {
            // `errorState` is false on success and true on any other result.
            mLoadingState.setValue(false)
            mViewModel.responseData.postValue((result.data as BaseResponse2<*>).data)
        } else {
            mLoadingState.setValue(true)
        }
        return Unit
    }

    private suspend fun runCollect(): Any? {
        val collect = element as q0_2
        try {
            val nodes = b2.g_2(arg1 as e1_2, 8)
            val flow = l2.b_2.n(nodes)
            val collector = u1.t_2(collect, arg2 as m4.v_2, arg3 as j1_2, arg4 as m4.k)
            flow.collect(collector)
        } finally {
            // The finally block runs `m0_2.j` when collection ends normally, fails or is
            // cancelled.
            m0_2.j(collect)
        }
        return Unit
    }

    private suspend fun runBasket(): Any? {
        val requester = element as s1.b_2
        val offset = arg1 as m4.u_2
        val mDuration = arg2 as q0_2
        val fieldState = mDuration.a
        val adjustControlVendorId = (arg3 as k1_2).a
        val listener = arg4 as a8.n_2
        val valuesPerEAN = h4.m0_2.e(offset.b)
        listener.b(valuesPerEAN)
        val text = adjustControlVendorId.a.a.b
        // An index inside the text uses that position directly. An index at or past the end uses
        // the one before it, e.g. length 5 and index 5 give `b(4)`.
        val selection = if (valuesPerEAN < text.length) {
            adjustControlVendorId.b(valuesPerEAN)
        } else if (valuesPerEAN != 0) {
            adjustControlVendorId.b(valuesPerEAN - 1)
        } else {
            val upperHalfMillis = u1.z0_2.b(fieldState.b, fieldState.g, fieldState.h)
            // Only when the index is 0 and the text is empty is a d3.c_2 built from 0, 0, 1 and
            // the low 32 bits of the packed value.
            d3.c_2(0.0f, 0.0f, 1.0f, (upperHalfMillis and 0xffffffffL).toInt().toFloat())
        }
        requester.a(selection)
        return Unit
    }

    /**
     * Only ids 2, 4, 5 and 6 use the receiver. Any id outside 0 to 8 runs runBasket.
     */
    override suspend fun invoke(receiver: Any?): Any? = when (id) {
        0 -> runFirst()
        1 -> runModal()
        2 -> runCoroutine2(receiver as CoroutineScope)
        3 -> runRoute()
        4 -> runItem(receiver as t1_2)
        5 -> runFlow(receiver as CoroutineScope)
        6 -> runRecomposer(receiver as CoroutineScope)
        7 -> runLoyalty()
        8 -> runCollect()
        else -> runBasket()
    }
}
