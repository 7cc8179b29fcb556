/*
 * Passes touch events to the GestureDetector held by gestureHolder, under the instance lock so
 * reset cannot clear the holder mid-dispatch. Move events reach the detector only with two or more
 * pointers, which also sets multiTouch. activate hands a DispatchRunnable to Executors2.runTask
 * rather than working inline. active is volatile, so isActive reads it without locking.
 */
package app.taskqueue;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.events.InvocationRequestListener;
import app.executor.Executors2;
import app.survey.question.DispatchRunnable;
import gestures.CredentialManager;

public final class TouchGestureTracker implements GestureTracker {
    public Context context;
    public CredentialManager gestureHolder;
    public boolean multiTouch;
    public volatile boolean active;
    public InvocationRequestListener invocationListener;
    public com.instabug.featuresrequest.ui.custom.a_2 featureRequestOverlay;

    @Override
    public final synchronized void reset() {
        featureRequestOverlay = null;
        gestureHolder = null;
        active = false;
    }

    @Override
    public final synchronized void activate() {
        Executors2.runTask(new DispatchRunnable(this, 19));
    }

    @Override
    public final boolean isActive() {
        return active;
    }

    @Override
    public final void onTouchEvent2(MotionEvent event) {
        synchronized (this) {
            if (gestureHolder == null) return;
            // Single-pointer moves are dropped, so only multi-finger drags feed the detector's
            // move handling. Every other action is passed through.
            if ((event.getAction() & event.ACTION_MASK) == event.ACTION_MOVE) {
                if (event.getPointerCount() >= 2) {
                    multiTouch = true;
                    ((GestureDetector) (gestureHolder.detector)).onTouchEvent(event);
                }
            } else {
                ((GestureDetector) (gestureHolder.detector)).onTouchEvent(event);
            }
        }
    }
}
