/*
 * Routes Android drag events to a tree of TreeNode2 drop targets. On start, SessionStartLambda
 * walks the tree and adds each node that accepts the session to targets. Location, enter, exit and
 * drop events go to rootNode. On end, a DispatchLambda walk clears each node's session links and
 * targets is emptied, so the next start finds no stale owners.
 */
package app.drag

import android.view.DragEvent
import android.view.View
import androidx.compose.ui.draganddrop.`AndroidDragAndDropManager$modifier$1`
import app.handlers.MultiHandler
import collection.NodeSet
import kotlin.jvm.internal.Ref
import node.NodeTraversal
import node.TraversalAction
import platform.HostView

public class AndroidDragListener(
    rootView: HostView
) : View.OnDragListener, DragAndDropManager {

    public val rootNode: TreeNode2 = TreeNode2().apply { offset = 0L }

    public val targets: NodeSet = NodeSet(0)

    public val modifier: `AndroidDragAndDropManager$modifier$1` = `AndroidDragAndDropManager$modifier$1`(this)

    override fun onDrag(view: View, event: DragEvent): Boolean {
        val dragEvent = MultiHandler(event, 1)
        when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                val sessionStarted = Ref.BooleanRef()
                val visitor = SessionStartLambda(dragEvent, rootNode, sessionStarted)
                // The root is visited first, and its descendants are walked only if it returns
                // ContinueTraversal.
                if (visitor.invoke(rootNode) == TraversalAction.ContinueTraversal) {
                    NodeTraversal.visitDescendants(rootNode, visitor)
                }
                val started = sessionStarted.element
                for (node in targets) {
                    (node as TreeNode2).addIfPresent(dragEvent)
                }
                // True when any node accepted. A view gets further drag events only if it returns
                // true for ACTION_DRAG_STARTED.
                return started
            }
            DragEvent.ACTION_DRAG_LOCATION -> {
                rootNode.updateItem(dragEvent)
                return false
            }
            DragEvent.ACTION_DROP -> {
                return rootNode.containsItem(dragEvent)
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                val visitor = DispatchLambda(dragEvent, 0)
                if (visitor.invoke(rootNode) == TraversalAction.ContinueTraversal) {
                    NodeTraversal.visitDescendants(rootNode, visitor)
                }
                // Emptied after the walk so the next session starts with no targets.
                targets.clear()
                return false
            }
            DragEvent.ACTION_DRAG_ENTERED -> {
                rootNode.addItem(dragEvent)
                return false
            }
            DragEvent.ACTION_DRAG_EXITED -> {
                rootNode.removeItem(dragEvent)
                return false
            }
            else -> return false
        }
    }
}
