package app.drag

import app.handlers.MultiHandler
import errors.Failures
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import node.TraversalAction

public class SessionStartLambda(
    event: MultiHandler,
    root: TreeNode2,
    public val sessionStarted: Ref.BooleanRef
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        val node = o as TreeNode2
        // Detached nodes are skipped together with their subtree.
        if (!node.attached) return TraversalAction.SkipSubtreeAndContinueTraversal
        // A leftover owner here means the previous session's end traversal did not reach this node
        // to clear it.
        if (node.owner != null) {
            Failures.illegalState("DragAndDropTarget self reference must be null at the start of a drag and drop session")
        }
        node.owner = null
        sessionStarted.element = sessionStarted.element
        return TraversalAction.ContinueTraversal
    }
}
