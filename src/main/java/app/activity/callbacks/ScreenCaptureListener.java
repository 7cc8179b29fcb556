/*
 * Reacts to the platform's screen-capture callback by launching MainActivityTask kind 5 for the
 * activity on IoDispatcher, once per capture.
 */
package app.activity.callbacks;

import android.app.Activity;

import androidx.lifecycle.w0_2;

import com.torlarel.app.activity.MainActivity;

import coroutines.CoroutineLauncher;
import scheduling.IoDispatcher;

public final class ScreenCaptureListener implements Activity.ScreenCaptureCallback {
    public final MainActivity activity;

    public ScreenCaptureListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onScreenCaptured() {
        MainActivity mainActivity = this.activity;
        // The coroutine scope comes from w0_2.g applied to the activity.
        CoroutineLauncher.launch(w0_2.g(mainActivity), IoDispatcher.INSTANCE, null, new MainActivityTask(mainActivity, null, 5), 2);
    }
}
