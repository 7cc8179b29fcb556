/*
 * Holds the suspended state of CrashFiles.awaitFirstComplete between resumptions. invokeSuspend
 * stores the result, sets the highest bit of label and calls that function again with this object,
 * which also carries owner.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.continuation

import app.support2.CrashFiles
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import state.ServiceStateHolder

public class FetchContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    public var owner: ServiceStateHolder? = null
    public var result: Any? = null
    public var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return CrashFiles.awaitFirstComplete(null, this)
    }
}
