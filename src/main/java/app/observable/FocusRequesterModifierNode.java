package app.observable;

import app.node.PropertyReaderMarker;

/**
 * Marker for nodes that a {@link FocusRequester} keeps track of.
 */
public interface FocusRequesterModifierNode extends PropertyReaderMarker {
}
