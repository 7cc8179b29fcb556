/*
 * Node that supplies a popup's position. While attached it registers itself as sessionHolder's
 * owner, computes bounds with calculate and caches them. It also exposes a remembered
 * PositionController built from a ToolbarBinding on itself. After detach the holder is cleared,
 * and queries get the last bounds computed.
 */
package app.contextmenu;

import app.compose.ResourceHost;

import app.coroutines.JobHandle;

import app.geometry.Bounds;

import app.holders.FieldOwner;

import app.layout.NodeCoordinates;

import app.position.PositionController;

import app.state.ComposeState;
import app.state.StateHolder;

import app.text.editing.MenuState;
import app.text.editing.ModifierState;
import app.text.editing.PositionCalculator;

public final class PopupPositionNode extends app.node.NodeBase implements app.node.TreeNodeMarker, ResourceHost {
    public JobHandle job;
    public FieldOwner sessionHolder;
    public MenuState layoutNode;
    public ModifierState modifierState;
    public PositionCalculator calculate;
    public final StateHolder cachedProvider;
    /**
     * Holds the last bounds getTrackInfo returned. It starts as Bounds.ZERO, so a node that is
     * detached and has never computed reports zero bounds.
     */
    public Bounds cachedResult;

    public PopupPositionNode(FieldOwner sessionHolder, MenuState layoutNode, ModifierState modifierState, PositionCalculator calculate) {
        this.sessionHolder = sessionHolder;
        this.layoutNode = layoutNode;
        this.modifierState = modifierState;
        this.calculate = calculate;
        cachedProvider = ComposeState.remember(new ToolbarBinding(this, 0));
        cachedResult = Bounds.ZERO;
    }

    @Override
    public void onAttach() {
        // The holder points at this node only between attach and detach.
        sessionHolder.owner = this;
    }

    @Override
    public void onDetach() {
        sessionHolder.owner = null;
    }

    @Override
    public PositionController getController() {
        return (PositionController) cachedProvider.getValue();
    }

    @Override
    public long getDurationMs(NodeCoordinates receiver) {
        // Goes through getTrackInfo, so while attached it also refreshes the cache.
        return getTrackInfo(receiver).toRect();
    }

    // Recomputes the bounds while attached; otherwise returns the last computed value.
    @Override
    public Bounds getTrackInfo(NodeCoordinates receiver) {
        if (!attached) {
            return cachedResult;
        } else {
            return cachedResult = (Bounds) calculate.invoke(receiver);
        }
    }
}
