/*
 * Ties a coroutine context to a Lifecycle so that the context is cancelled once the lifecycle
 * reaches DESTROYED, whether that is already true at construction or happens later.
 */
package androidx.lifecycle

import coroutines.CoroutineLauncher
import coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

class t_2(
    val a: Lifecycle,
    override val coroutineContext: CoroutineContext
) : LifecycleEventObserver, CoroutineScope {

    init {
        if (a.currentState === Lifecycle.State.DESTROYED) {
            CoroutineLauncher.cancel(coroutineContext, null)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // DESTROYED is the lowest state, so only that state matches; the observer is removed
        // before cancelling so that no later events reach it.
        if (a.currentState <= Lifecycle.State.DESTROYED) {
            a.removeObserver(this)
            CoroutineLauncher.cancel(coroutineContext, null)
        }
    }
}
