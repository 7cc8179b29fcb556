/*
 * Runnable with two modes over a FileSelector. Mode 0 shows the selector's pending notification on
 * the current activity, passing that activity weakly, but only when notification data, holder and
 * an activity are all present. Any other mode first requires a positive attachment count and an
 * open feature gate. It then hands a mode 0 copy to Executors2, so the display step runs as its
 * own task.
 */
package app.notifications;

import java.lang.ref.WeakReference;

import app.core5.ActivityTracker;
import app.executor.Executors2;
import app.requests.RequestAttachments;
import app.support2.FeatureGate;

public final class DelayedAction implements Runnable {
    public final int mode;
    public final FileSelector selector;

    public DelayedAction(FileSelector fileSelector, int mode) {
        this.mode = mode;
        this.selector = fileSelector;
    }

    @Override
    public final void run() {
        int i = this.mode;
        FileSelector fileSelector = this.selector;
        switch (i) {
            case 0:
                if (fileSelector.notificationData != null && fileSelector.holder != null && ActivityTracker.instance.getCurrentActivity() != null) {
                    fileSelector.display(new WeakReference<>(ActivityTracker.instance.getCurrentActivity()), fileSelector.notificationData, fileSelector.holder);
                    return;
                }
                return;
            default:
                if (RequestAttachments.getCount() <= 0 || !FeatureGate.isEnabled()) {
                    return;
                }
                Executors2.execute(new DelayedAction(fileSelector, 0));
                return;
        }
    }
}
