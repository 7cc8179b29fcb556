/*
 * Lays out composable content with a remembered measure policy, and starts a suspending block
 * directly on the calling thread, turning its immediate result or failure into the value returned
 * to the caller.
 */
package app.support2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import s50.h0_2
import s50.h2_2
import s50.p0_2
import ui.ContentMeasurePolicy
import x50.s_2

abstract class ComposeCoroutineUtils {
    companion object {
        @JvmStatic
        @Composable
        fun renderContent(modifier: Modifier, content: @Composable () -> Unit) {
            // remember keeps the same policy reference across recompositions.
            val measurePolicy = remember { ContentMeasurePolicy }
            Layout(content = content, modifier = modifier, measurePolicy = measurePolicy)
        }

        // Runs the block in the current thread and completes the coroutine with its result
        // unless the block suspended or children are still running.
        @JvmStatic
        fun startUndispatched(
            coroutine: s_2<Any?>, throwOnFailure: Boolean, receiver: s_2<Any?>,
            block: suspend s_2<Any?>.() -> Any?
        ): Any? {
            val value = try {
                // Runs without a dispatcher and returns either COROUTINE_SUSPENDED or the block's
                // value.
                block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
            } catch (e: p0_2) {
                val cause = e.a
                coroutine.V(s50.s_2(cause, false))
                throw cause
            } catch (e: Throwable) {
                s50.s_2(e, false)
            }
            if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            val state = coroutine.X(value)
            if (state === h0_2.e) return COROUTINE_SUSPENDED
            coroutine.l0()
            if (state is s50.s_2) {
                // With throwOnFailure false, a failure whose cause is an h2_2 pointing back at
                // this same coroutine returns the block's own value, or throws that value's cause
                // if it was itself a failure; every other failure is thrown.
                if (!throwOnFailure) {
                    val cause = state.a
                    if (cause is h2_2 && cause.a === coroutine) {
                        if (value is s50.s_2) throw value.a
                        return value
                    }
                }
                throw state.a
            }
            return h0_2.q(state)
        }
    }
}
