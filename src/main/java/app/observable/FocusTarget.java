/*
 * A settable focusable flag plus enter and exit hooks that do nothing by default.
 */
package app.observable;

import app.actions.ActionCallback;

public interface FocusTarget {
    default void onEnter(ActionCallback onEnterExit) {}
    default void onExit(ActionCallback onEnterExit) {}
    void setFocusable(boolean focusable);
    boolean isFocusable();
}
