package app.drag

import app.handlers.MultiHandler
import errors.Failures
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import node.NodeOwners
import node.TraversalAction
import platform.ViewOwner

public class SessionStartLambda(
    public val event: MultiHandler,
    public val root: TreeNode2,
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
        // The node answers the start event with its target, or null to decline the session. An
        // accepting node is registered with the root owner's listener, which then passes it the start.
        node.owner = node.onDragAndDropStart(event)
        val accepted = node.owner != null
        if (accepted) {
            ((NodeOwners.requireOwner(root) as ViewOwner).dragAndDropManager as AndroidDragListener).targets.add(node)
        }
        sessionStarted.element = sessionStarted.element || accepted
        return TraversalAction.ContinueTraversal
    }
}
