/*
 * Asks owner for a new listener state and stores it in the shared result reference.
 */
package app.observable

import kotlin.jvm.internal.Ref

class StateSnapshotAction(
    val result: Ref.ObjectRef<ListenerState>,
    val owner: FocusTraversalNode
) : () -> Unit {

    override fun invoke() {
        val newState = owner.createListenerState()
        result.element = newState
    }
}
