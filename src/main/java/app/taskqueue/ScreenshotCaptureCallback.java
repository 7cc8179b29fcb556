/*
 * Forwards the platform's screen-capture callback as an invocation request with a null argument.
 * The listener is read from the manager's atomic reference on each capture, so it always uses the
 * current listener. When the reference or its value is unset, the callback only logs and returns.
 */
package app.taskqueue;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

import logging.Logger2;
import app.events.InvocationManager;
import app.events.InvocationRequestListener;

/**
 * A {@link Activity.ScreenCaptureCallback} implementation that forwards system
 * screen-capture events to the Instabug invocation layer.
 */
public final class ScreenshotCaptureCallback implements Activity.ScreenCaptureCallback {

    public final InvocationManager invocationManager;

    public ScreenshotCaptureCallback(InvocationManager invocationManager) {
        this.invocationManager = invocationManager;
    }

    @Override
    public final void onScreenCaptured() {
        if (invocationManager != null) {
            AtomicReference<InvocationRequestListener> atomicRef = invocationManager.requestListenerRef;
            if (atomicRef == null || atomicRef.get() == null) {
                Logger2.log("IBG-Core",
                        "invocationRequestListenerImp == null ");
                return;
            }
            InvocationRequestListener listener = (InvocationRequestListener) atomicRef.get();
            listener.onInvocationRequested(null);
        }
    }
}
