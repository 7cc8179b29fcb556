/*
 * Holds the resumable state of the fragment's suspending review request. On resume it stores the
 * incoming result, marks the label, and calls maybeRequestReview again with itself. That function
 * then continues from the step saved in label rather than starting over.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torlarel.app.fragment

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class RedeemReviewContinuation(
    private val fragment: TimedOfferFragment,
    completion: Continuation<Any?>?
) :ContinuationImpl(completion)
{
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit tells the suspending function that it is being resumed
        label = label or Int.MIN_VALUE
        return TimedOfferFragment.maybeRequestReview(fragment, this)
    }
}
