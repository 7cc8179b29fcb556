/*
 * Supplies a ResourceController plus, for a given ButtonClickListener3, a duration in milliseconds
 * and a Rect2 of track information.
 */
package app.compose;

import geometry.Rect2;

import resources.ResourceController;

import uikit.ButtonClickListener3;

public interface ResourceHost {
    ResourceController getController();

    long getDurationMs(ButtonClickListener3 buttonClickListener3);

    Rect2 getTrackInfo(ButtonClickListener3 buttonClickListener3);
}
