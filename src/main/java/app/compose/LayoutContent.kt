/*
 * Composes a Box that runs the caller's content and then lets Store2 draw the active request on
 * top, with propagated minimum constraints. The Box modifier and Store2's action callback both
 * write into the same shared state through kind 0 handlers.
 */
package app.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class LayoutContent(
    private val modifier: Modifier,
    private val state: MutableState<Any?>,
    private val content: @Composable () -> Unit,
    private val store: Store2,
) {
    @Composable
    operator fun invoke() {
        // remember keeps this StateSetter instance across recompositions; kind 0 stores its
        // argument into state unchanged.
        val onPositioned = remember { StateSetter(state, 0) }
        Box(
            modifier = androidx.compose.ui.layout.a_2.b(modifier, onPositioned),
            contentAlignment = x2.c_2.a,
            propagateMinConstraints = true,
        ) {
            content()
            // Emits nothing unless Store2 holds a current request.
            val onAction = remember { DisposableAction(state, 0) }
            store.Content(onAction)
        }
    }
}
