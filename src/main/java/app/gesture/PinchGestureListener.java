/*
 * Forwards the start of each pinch to the owning tracker as a "PINCH" gesture located at the
 * detector's focus point.
 */
package app.gesture;

import android.view.ScaleGestureDetector;

public final class PinchGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final RensaFenTracker owner;

    public PinchGestureListener(RensaFenTracker rensaFenTracker) {
        owner = rensaFenTracker;
    }

    @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        float focusX = scaleGestureDetector.getFocusX();
        float focusY = scaleGestureDetector.getFocusY();
        owner.trackGestureAt("PINCH", focusX, focusY);
        // Returning true tells ScaleGestureDetector to keep recognizing this scale gesture instead
        // of dropping it.
        return true;
    }
}
