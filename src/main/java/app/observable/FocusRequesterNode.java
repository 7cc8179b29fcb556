/*
 * Registers this node with its requester while attached, so visitFocusNodes sees it only between
 * onAttach and onDetach. focusRequester must be set before the node attaches.
 */
package app.observable;

import app.modifier.ModifierNodeBase;

public final class FocusRequesterNode extends ModifierNodeBase implements FocusRequesterModifierNode {
    public FocusRequester focusRequester;

    @Override
    public void onAttach() {
        this.focusRequester.focusNodes.add(this);
    }

    @Override
    public void onDetach() {
        this.focusRequester.focusNodes.remove(this);
    }
}
