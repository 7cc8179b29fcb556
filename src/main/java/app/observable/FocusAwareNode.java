package app.observable;

import app.node.PropertyReaderMarker;

public interface FocusAwareNode extends PropertyReaderMarker {

    /**
     * Requests focus on the focus target node behind this one.
     */
    static boolean checkFocusNode(FocusAwareNode node) {
        // Throws ClassCastException unless the node is a FocusTargetNode.
        return ((FocusTargetNode) node).requestFocus(7);
    }
}
