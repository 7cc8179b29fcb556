/*
 * Resumes a suspended call and carries its saved owner, request context and result between steps.
 * On resume it stores the incoming value, sets the top bit of labelBits, and re-enters useResource
 * with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine3

import app.core7.useResource
import app.request.RequestContext
import app.resource.CloseableResource
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var owner: CloseableResource? = null
    var requestContext: RequestContext? = null
    var result: Any? = null
    var labelBits: Int = 0

    override fun invokeSuspend(value: Any?): Any? {
        result = value
        // Flag the state machine as resumed before re-entering it
        labelBits = labelBits or Int.MIN_VALUE
        return useResource(null, this)
    }

}
