/*
 * A suspend function reference whose two-argument invoke dispatches on mode. Mode 0 launches a
 * settle on the receiver node's scope. Other modes forward a composer and the changed flags to the
 * receiver's g.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine2

import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.internal.AdaptedFunctionReference

class SuspendFunctionAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val mode: Int,
) : AdaptedFunctionReference(arity, receiver, owner, name, signature, flags), (Any?, Any?) -> Any?, SuspendFunction {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (mode) {
        0 -> {
            // This value becomes timeMillis of DelayedActionTask variant 2, so the launched task
            // calls settle(velocity, true).
            val velocity = (p1 as t4.q_2).a
            val node = receiver as ScrollGestureNode
            s50.h0_2.l(node.scopeOwner.c(), null, null, DelayedActionTask(node, velocity, 2), 3)
            Unit
        }
        else -> {
            val composer = p1 as l2.p_2
            // p2 may be any Number. It is narrowed to Int, dropping any fraction.
            val changed = (p2 as Number).toInt()
            (receiver as t2.b_2).g(composer, changed)
            Unit
        }
    }
}
