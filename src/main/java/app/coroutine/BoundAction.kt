/*
 * Packs a deferred action into one zero-argument function, where an integer kind chooses how
 * invoke casts and uses two untyped slots. Kind 3 launches a suspend block in a scope, and kinds 5
 * and 7 pass a stored value to a stored callback. Kind 6 tests list membership, kind 22 marks a
 * discount redeemed on the activity, and kind 23 stores a function's result in a reference.
 */
package app.coroutine

import com.torlarel.app.activity.MainActivity
import com.torlarel.app.ordering.models.FooterButton
import com.torlarel.app.ordering.models.Option

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

class BoundAction : () -> Any? {
    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Chooses the branch in invoke. Callers must put values of the matching types in first and
     * second, or the casts throw.
     */
    val kind: Int
    val first: Any?
    val second: Any?

    constructor(scope: CoroutineScope, function: suspend () -> Unit) {
        this.kind = 3
        this.first = scope
        this.second = function
    }

    override fun invoke(): Any? {
        when (kind) {
            3 -> {
                val first = first as CoroutineScope
                val second = second as suspend () -> Unit
                // UNDISPATCHED runs the block on the calling thread at once, up to its first
                // suspension, instead of waiting for the dispatcher.
                first.launch(start = CoroutineStart.UNDISPATCHED) { second() }
                return Unit
            }

            5 -> {
                val first = first as (FooterButton?) -> Unit
                val second = second as FooterButton
                first(second)
                return Unit
            }

            6 -> {
                val first = first as List<Option>
                val second = second as Option
                // This is the only kind that returns a Boolean instead of Unit.
                return first.contains(second)
            }

            7 -> {
                val first = first as (Option?) -> Unit
                val second = second as Option
                first(second)
                return Unit
            }

            22 -> {
                MainActivity.markDiscountRedeemed(first as MainActivity, second as String)
                return Unit
            }

            23 -> {
                val first = first as Ref.ObjectRef<Any?>
                val second = second as Function0<Any?>
                first.element = second()
                return Unit
            }
        }
        // A kind without a branch here does nothing.
        return Unit
    }
}
