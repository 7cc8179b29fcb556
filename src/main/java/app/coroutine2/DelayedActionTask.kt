/*
 * A suspend lambda that drives the owner's scrollLogic by variant: settle with false or true, a
 * UserInput scroll, or forwarding the argument's field to a_2.a.
 */
package app.coroutine2

import androidx.compose.foundation.gestures.a_2

class DelayedActionTask(
    private val owner: ScrollGestureNode,
    private val timeMillis: Long,
    private val variant: Int,
) : suspend (Any?) -> Any? {

    /**
     * Variant 3 reaches the else branch, where timeMillis is unused and p1 must be a d3.b_2.
     */
    constructor(owner: ScrollGestureNode) : this(owner, 0L, 3)

    override suspend fun invoke(p1: Any?): Any? = when (variant) {
        0 -> {
            owner.scrollLogic.settle(timeMillis, false)
            Unit
        }
        1 -> {
            owner.scrollLogic.scroll(h1.o0_2.UserInput, ScheduledDurationTask(timeMillis, 0))
            Unit
        }
        2 -> {
            owner.scrollLogic.settle(timeMillis, true)
            Unit
        }
        else -> a_2.a(owner.scrollLogic, (p1 as d3.b_2).a)
    }
}
