/*
 * Single-method holder that takes a focus target for registration.
 */
package app.observable;

import app.node.PropertyReaderMarker;

public interface FocusTargetHolder extends PropertyReaderMarker {
    void registerFocusTarget(FocusTarget focusTarget);
}
