/*
 * Modifier node that registers itself with a TextInputHost while attached and stores its layout
 * coordinates in an observable value each time it is positioned. The host holds at most one such
 * node: onAttach fails if another is already registered, and onDetach asks the host to detach this
 * one.
 */
package app.core;

import app.compose2.MutableValue;
import app.compose2.States;
import app.text.editing.SelectionManager;

import checks.Checks;

import editor.EditorState;

import modifiers.ModifierNodeBase;

import nodes.AttachableNode;
import nodes.NodeCoordinates;
import nodes.ObserverNode;
import nodes.PositionAwareNode;

public final class TextInputModifier extends ModifierNodeBase implements AttachableNode, ObserverNode, PositionAwareNode {

    public TextInputHost node;
    public EditorState state;
    public final MutableValue textValue;
    public SelectionManager tracker;

    public TextInputModifier(TextInputHost host, EditorState state, SelectionManager manager) {
        this.node = host;
        this.state = state;
        this.tracker = manager;
        this.textValue = States.mutableOf(null);
    }

    @Override
    public final void onAttach() {
        TextInputHost host = this.node;
        if (host.modifierNode != null) {
            Checks.fail("Expected textInputModifierNode to be null");
        }
        host.modifierNode = this;
    }

    @Override
    public final void onDetach() {
        this.node.detachNode(this);
    }

    @Override
    public final void onPositioned(NodeCoordinates coordinates) {
        // Each call replaces the stored coordinates, so readers of textValue see the latest
        // position.
        this.textValue.setValue(coordinates);
    }
}
