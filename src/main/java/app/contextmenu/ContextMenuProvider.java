/*
 * Resolves context-menu placement from a ContextMenuAreaNode's anchor and a packed offset. The
 * position controller comes from OffsetResolver. getDurationMs maps anchorOffset through the
 * receiver's localToRoot using the anchor's coordinates, and getTrackInfo builds Bounds from that
 * point.
 */
package app.contextmenu;

import app.compose.ResourceHost;

import app.geometry.Bounds;

import app.layout.NodeCoordinates;

import app.logging.Logger;

import app.offsets.OffsetResolver;

import app.position.PositionController;

import app.support.RectUtils;

import kotlin.KotlinNothingValueException;

public final class ContextMenuProvider implements ResourceHost {
    public final ContextMenuAreaNode owner;
    public final long anchorOffset;

    public ContextMenuProvider(ContextMenuAreaNode owner, long anchorOffset) {
        this.owner = owner;
        this.anchorOffset = anchorOffset;
    }

    @Override
    public PositionController getController() {
        return OffsetResolver.resolveOffset(owner);
    }

    @Override
    public long getDurationMs(NodeCoordinates receiver) {
        NodeCoordinates value = (NodeCoordinates) owner.anchor.getValue();
        // The anchor stays empty until the area node observes its coordinates, so asking earlier
        // logs an error and throws KotlinNothingValueException.
        if (value == null) {
            Logger.error("Tried to open context menu before the anchor was placed.");
            throw new KotlinNothingValueException();
        } else {
            return receiver.localToRoot(value, anchorOffset);
        }
    }

    @Override
    public Bounds getTrackInfo(NodeCoordinates receiver) {
        return RectUtils.fromOffset(getDurationMs(receiver), 0L);
    }
}
