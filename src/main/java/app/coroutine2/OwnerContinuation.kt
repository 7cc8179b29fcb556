/*
 * A continuation for owner.awaitEvents. Each resume stores the payload in result, flags label, and
 * calls awaitEvents again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine2

import kotlin.coroutines.jvm.internal.ContinuationImpl

class OwnerContinuation(
    val owner: ListFragment,
    impl: ContinuationImpl?,
) : ContinuationImpl(impl) {

    var result: Any? = null
    var label = 0

    override fun invokeSuspend(payload: Any?): Any? {
        result = payload
        // The sign bit marks the call as a resumption
        label = label or Int.MIN_VALUE
        return owner.awaitEvents(this)
    }
}
