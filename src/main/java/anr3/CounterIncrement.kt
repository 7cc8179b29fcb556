/*
 * Pair callback that ignores its argument and adds one to the shared counter.
 */
package anr3

import kotlin.jvm.internal.Ref

class CounterIncrement(private val count: Ref.IntRef) : (Pair<*, *>) -> Unit {
    override fun invoke(it: Pair<*, *>) { count.element++ }

}
