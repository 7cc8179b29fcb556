// ContinuationImpl is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines3

import kotlin.coroutines.jvm.internal.ContinuationImpl
import loading.LoaderCallback

/**
 * Keeps the state of a suspended CommentLoader.load call: label records where to resume, while
 * callback and result hold values across suspension.
 */
class CommentLoaderContinuation(val loader: CommentLoader, c: ContinuationImpl?) : ContinuationImpl(c) {
    var label = 0

    var callback: LoaderCallback? = null
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit of label and then re-enters load with this continuation.
        label = label or Integer.MIN_VALUE
        return loader.load(this)
    }
}
