/*
 * Exposes LifecycleCallbacks.stop as a function value taking the callbacks.
 */
package app.crash4

import app.exit.LifecycleCallbacks

internal object StopAction {
    val stopFunction: (LifecycleCallbacks) -> Unit = LifecycleCallbacks::stop
}
