/*
 * Pair predicate that ignores its argument and is true while the shared counter is at most limit.
 */
package anr3

import kotlin.jvm.internal.Ref

class CounterAtMostPredicate(private val count: Ref.IntRef, private val limit: Int) : (Pair<*, *>) -> Boolean {
    override fun invoke(it: Pair<*, *>) = count.element <= limit
}
