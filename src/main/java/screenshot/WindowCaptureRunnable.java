/*
 * Captures a window of the current activity through PrefCollectorStateD. A nonzero mode only
 * re-posts a mode-0 copy via runOnCaptureThread, so prepare and captureWindow run on the capture
 * thread.
 */
package screenshot;

import android.app.Activity;
import android.view.Window;

import tracking.ActivityTracker;

public final class WindowCaptureRunnable implements Runnable {
    public final int mode;
    public final PrefCollectorStateD owner;
    public final Window window;

    /**
     * The same owner and window are carried into the re-posted copy.
     */
    public WindowCaptureRunnable(PrefCollectorStateD owner, Window window, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.window = window;
    }

    @Override
    public final void run() {
        // mode 0 captures right away; any other mode re-posts itself in mode 0
        switch (this.mode) {
            case 0:
                PrefCollectorStateD capturer = this.owner;
                Window window = this.window;
                Activity activity = ActivityTracker.instance.getCurrentActivity();
                // Without a current activity the run ends without preparing or capturing.
                if (activity != null) {
                    capturer.prepare();
                    capturer.captureWindow(activity, window);
                    return;
                }
                return;
            default:
                PrefCollectorStateD owner = this.owner;
                Window window2 = this.window;
                PrefCollectorStateD.runOnCaptureThread(new WindowCaptureRunnable(owner, window2, 0));
                return;
        }
    }
}
