package app.taskqueue;

import android.view.MotionEvent;

/**
 * Tracks touch gestures used to trigger an invocation.
 */
public interface GestureTracker {

    void reset();

    void activate();

    boolean isActive();

    /**
     * Passes one touch event to the tracker's gesture detection.
     */
    void onTouchEvent2(MotionEvent event);
}
