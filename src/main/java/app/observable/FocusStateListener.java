package app.observable;

import app.node.PropertyReaderMarker;

/**
 * Listener for listening to focus state changes
 */
public interface FocusStateListener extends PropertyReaderMarker {
    /**
     * Receives the focus state that changed, as a FocusStateHolder.
     */
    void onFocusStateChanged(FocusStateHolder focusState);
}
