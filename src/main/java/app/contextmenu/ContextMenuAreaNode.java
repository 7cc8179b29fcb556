/*
 * Node that runs context-menu gestures and tracks where the menu is anchored. Its constructor
 * starts the anchor empty and attaches a case-0 PointerInputHandler. onObserve stores each
 * observed value in anchor, which ContextMenuProvider later reads as the anchor's coordinates.
 */
package app.contextmenu;

import app.node.ModifierObserver;
import app.node.ObservedValue;

import app.pointer.PointerEventData;
import app.pointer.PointerInputDefaults;
import app.pointer.SuspendPointerInputNode;

import app.state.ErrorMessages;
import app.state.ObservableState;

import app.text.editing.MenuState;

public final class ContextMenuAreaNode extends app.node.NodeBase implements app.node.TreeNodeMarker, ModifierObserver {
    public MenuState parent;
    public final ObservableState anchor;

    public ContextMenuAreaNode(MenuState parent) {
        this.parent = parent;
        ErrorMessages defaults = ErrorMessages.DEFAULT;
        anchor = new ObservableState(null, defaults);
        PointerInputHandler handler = new PointerInputHandler(this, 0);
        PointerEventData event = PointerInputDefaults.EMPTY_EVENT;
        attachHandler(new SuspendPointerInputNode(null, null, handler));
    }

    @Override
    public void onObserve(ObservedValue value) {
        anchor.setValue(value);
    }
}
