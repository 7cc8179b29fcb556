/*
 * Hit test for drag targets: checks whether a packed float position falls inside a target's
 * rectangle. The rectangle starts at the coordinator's toLocal(0L) origin and is sized by the
 * target's size.
 */
package app.drag;

import app.node.NodeUtils;

public abstract class HitTestUtil {
    // Whether the position lies within the node's bounds, measured from the node's coordinator origin.
    public static boolean containsPosition(DragTargetNode node, long position) {
        // A detached node, or a lookahead delegate that is not attached, never matches.
        if (node.node.attached) {
            app.node.Coordinator lookahead = NodeUtils.getCoordinator(node).layoutState.coordinator;
            if (lookahead.lookaheadDelegate.attached) {
                long origin = lookahead.toLocal(0L);
                float left = Float.intBitsToFloat((int) (origin >> 32));
                float top = Float.intBitsToFloat((int) (origin & 0xFFFFFFFFL));
                // The size packs integer width and height, while origin and position pack float
                // bits. Edges are inclusive, so origin 10, 20 with size 100 by 50 accepts x from
                // 10 to 110 and y from 20 to 70.
                long offset = node.size;
                float bottom = (int) (offset & 0xFFFFFFFFL) + top;
                float x = Float.intBitsToFloat((int) (position >> 32));
                if (left <= x && x <= (int) (offset >> 32) + left) {
                    float y = Float.intBitsToFloat((int) (position & 0xFFFFFFFFL));
                    return top <= y && y <= bottom;
                }
            }
        }
        return false;
    }
}
