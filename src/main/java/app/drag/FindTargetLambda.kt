/*
 * Acts as the visitor for a traversal that finds the drop target under the drag position. A node
 * matches only if the root owner's listener has registered it as a target and its bounds contain
 * the session's position. The first match is stored in resultRef and the traversal is cancelled.
 */
package app.drag

import app.handlers.MultiHandler
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import node.NodeOwners
import node.Traversable
import node.TraversalAction
import platform.ViewOwner
import positions.DragPositions

public class FindTargetLambda(
    public val resultRef: Ref.ObjectRef<Any?>,
    public val node: TreeNode2,
    public val dragSession: MultiHandler
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        val target = o as Traversable
        val targetNode = target as TreeNode2
        val listener = (NodeOwners.requireOwner(node) as ViewOwner).dragAndDropManager as AndroidDragListener
        if (listener.targets.contains(targetNode) &&
            HitTestUtil.containsPosition(targetNode, DragPositions.positionOf(dragSession))
        ) {
            resultRef.element = target
            return TraversalAction.CancelTraversal
        }
        return TraversalAction.ContinueTraversal
    }
}
