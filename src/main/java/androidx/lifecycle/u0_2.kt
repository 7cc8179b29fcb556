/*
 * Attaches once to a lifecycle and a state registry under key a, and detaches from the lifecycle
 * when it is destroyed.
 */
package androidx.lifecycle

import provider.StateProvider
import registry.StateRegistry

class u0_2(
    val a: String,
    val b: t0_2
) : LifecycleEventObserver, AutoCloseable {
    var c = false

    fun c(registry: StateRegistry, lifecycle: Lifecycle) {
        // A second call before ON_DESTROY fails with IllegalStateException.
        check(!c) { "Already attached to lifecycleOwner" }
        c = true
        lifecycle.addObserver(this)
        registry.registerProvider(a, b.a.f_3 as StateProvider)
    }

    override fun close() {
        // no op
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Clearing the flag lets c be called again after destruction.
            c = false
            source.lifecycle.removeObserver(this)
        }
    }
}
