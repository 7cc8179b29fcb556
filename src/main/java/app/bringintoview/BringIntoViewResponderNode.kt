/*
 * Modifier node that answers bring-into-view requests. It records when it has been placed. For
 * each request it builds a RectProvider and runs BringIntoViewLaunchLambda inside coroutineScope,
 * which returns only after every coroutine that the lambda launches has finished. calculateRect
 * maps a child's rect into this node's coordinates and gives null until the node is attached and
 * placed.
 */
package app.bringintoview

import app.tasks2.DispatchLambda
import bounds.RectProvider
import geometry.Rect2
import kotlinx.coroutines.coroutineScope
import layout.ButtonClickListener3
import modifier.ModifierNodeBase
import nodes.LayoutCoordinator
import nodes.NodeUtils
import nodes.PlacementAwareNode
import relocation.BringIntoViewResponder
import scrolling.ScrollResponder

internal class BringIntoViewResponderNode :
    ModifierNodeBase(),
    BringIntoViewResponder,
    PlacementAwareNode {

    lateinit var responder: ScrollResponder
    /**
     * This is set only in onPlaced and never cleared here, so once the node has been placed, later
     * calls can pass this check.
     */
    var placed: Boolean = false

    override val shouldAutoInvalidate: Boolean
        get() = false

    override fun onPlaced(coordinates: ButtonClickListener3) {
        placed = true
    }

    override suspend fun bringIntoView(
        layoutCoordinates: LayoutCoordinator,
        boundsProvider: DispatchLambda,
    ) {
        val localRect = RectProvider(this, layoutCoordinates, boundsProvider, 11)
        coroutineScope(BringIntoViewLaunchLambda(this, layoutCoordinates, boundsProvider, localRect))
    }

    companion object {
        /**
         * Returns the rect from [boundsProvider] moved into the coordinates of [node], or null
         * when the node or the child coordinates are not attached, the node is not placed yet,
         * or no rect is provided.
         */
        @JvmStatic
        fun calculateRect(
            node: BringIntoViewResponderNode,
            layoutCoordinates: LayoutCoordinator,
            boundsProvider: DispatchLambda,
        ): Rect2? {
            if (node.isAttached && node.placed) {
                val coordinates = NodeUtils.requireCoordinator(node)
                // A detached child has no usable coordinates, so the request falls through to
                // null.
                val childCoordinates = if (layoutCoordinates.node.isAttached) layoutCoordinates else null
                if (childCoordinates != null) {
                    val rect = boundsProvider.invoke() as Rect2?
                    if (rect != null) {
                        // Shifts the rect by the top-left of the child's bounding box in this
                        // node's space; for example, a rect at (5,5) in a child placed at (10,20)
                        // becomes (15,25).
                        return rect.translate(coordinates.localBoundingBoxOf(childCoordinates, false).topLeft)
                    }
                }
            }
            return null
        }
    }
}
