/*
 * Runs one of three suspending jobs chosen by kind. Kind 0 publishes a CloseableScope as Store2's
 * current request and waits for its done signal. Kind 1 calls t6.a0_2.f and turns a thrown error
 * into a t6.v0_2 result paired with true. Other kinds start an action mode on provider's view and
 * wait on the session. Teardown then uses provider.h and provider.i.
 */
package app.compose

import android.os.Looper

internal class SuspendTask(
    private val state: DataSource?,
    private val input: Any?,
    private val kind: Int,
) : suspend () -> Any? {

    constructor(store: t6.a0_2) : this(null, store, 1)

    override suspend fun invoke(): Any? {
        when (kind) {
            0 -> {
                val store = state as Store2
                val request = input as CloseableScope
                // The finally clears current even when the wait throws or is cancelled, so Content
                // stops drawing this request.
                try {
                    store.current.value = request
                    request.done.await()
                } finally {
                    store.current.value = null
                }
                return Unit
            }

            1 -> {
                val store = input as t6.a0_2
                val result: t6.d1_2 = try {
                    t6.a0_2.f(store, true) as t6.d1_2
                } catch (e: Throwable) {
                    // The failure result is built from store.g().c() converted to Int and the
                    // caught exception.
                    t6.v0_2((store.g().c() as Number).toInt(), e)
                }
                return Pair(result, true)
            }

            else -> {
                val provider = state as z1.f_2
                val observer = provider.e
                val view = provider.a
                val session = z1.e_2()
                val host = input as ResourceHost
                var callback: z1.p_2 = z1.d_2(session, z1.b_2(provider, host, 0), z1.b_2(provider, host, 1), view)
                val transform = provider.b
                if (transform != null) {
                    // A non-null provider.b may replace the callback; a null return keeps the
                    // original.
                    val transformed = transform.invoke(callback) as z1.p_2?
                    if (transformed != null) {
                        callback = transformed
                    }
                }
                // The action mode can only be started from the view's own thread
                if (Looper.myLooper() != view.handler?.looper) {
                    // The runnable is created for this request and cached in provider.i, so
                    // removeCallbacks below cancels that same posted instance.
                    val pending = v.e_2(provider, callback, session, 8)
                    provider.i = pending
                    view.post(pending)
                } else {
                    // If the view returns no action mode, the task returns at once, skipping the
                    // wait and the cleanup below.
                    val actionMode = view.startActionMode(z1.m_2(callback), 1) ?: return Unit
                    provider.h = actionMode
                }
                try {
                    // However this wait ends, the finally notifies observer, finishes any started
                    // action mode, drops a still-pending posted runnable and clears provider.h.
                    session.a.b()
                } finally {
                    observer.a()
                    provider.h?.finish()
                    val pending = provider.i
                    if (pending != null) {
                        view.removeCallbacks(pending)
                    }
                    provider.h = null
                }
                return Unit
            }
        }
    }
}
