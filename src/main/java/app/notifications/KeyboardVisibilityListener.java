/*
 * Watches global layout changes in an activity window to track whether the soft keyboard is up,
 * storing the answer in the shared FileSelector's keyboardVisible flag. When the keyboard is
 * judged hidden and a notification show was postponed and is not yet shown, it triggers that show.
 */
package app.notifications;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Activity activity;
    public final FileSelector selector;

    public KeyboardVisibilityListener(FileSelector fileSelector, Activity activity) {
        this.selector = fileSelector;
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        View decorView = this.activity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Example: a root height of 2000 with a visible bottom of 1500 hides 500 pixels, above the
        // 300 threshold, so the keyboard counts as shown. Exactly 300 would not count, since the
        // test is strictly greater.
        int height = decorView.getRootView().getHeight();
        // The keyboard counts as shown when it hides more than 15% of the screen height
        boolean keyboardShown = ((double) (height - rect.bottom)) > ((double) height) * 0.15d;
        FileSelector fileSelector = this.selector;
        if (keyboardShown) {
            fileSelector.keyboardVisible = true;
            return;
        }
        fileSelector.keyboardVisible = false;
        if (fileSelector.showPending && !fileSelector.isShown) {
            fileSelector.showPendingNotification();
        }
    }
}
