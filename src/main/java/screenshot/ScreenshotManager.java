/*
 * Coordinates screen capture through a projection service. It keeps the projection permission
 * result, starts the capture service from the current activity, and forwards results to the
 * waiting callback. Results reach accept because the static initializer subscribes the singleton
 * before publishing it. requestScreenshot sets the shared callback field and accept reads it.
 */
package screenshot;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.instabug.library.screenshot.ScreenshotCaptureService;

import app.types.DispatchRunnable;

import results.ScreenshotResult;

import tracking.ActivityTracker;

import app.lifecycle2.QuaternaryExecutor;

import functions.EventConsumer;

public final class ScreenshotManager implements EventConsumer {

    public static final ScreenshotManager INSTANCE;
    public Intent projectionIntent;
    public ScreenshotCallback callback;

    static {
        ScreenshotManager screenshotManager = new ScreenshotManager();
        QuaternaryExecutor lifecycle = QuaternaryExecutor.getFallbackInstance();
        lifecycle.subscribe(screenshotManager);
        INSTANCE = screenshotManager;
    }

    public void storeProjectionResult(int code, Intent data, boolean shouldTakeScreenshot, ScreenshotCallback callback) {
        // Only an OK result with non-null data is kept; any other result clears the intent, so a
        // later request passes a null extra.
        if (code == Activity.RESULT_OK && data != null)
            this.projectionIntent = data;
        else
            this.projectionIntent = null;
        if (shouldTakeScreenshot && callback != null) {
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // that has one; dispatch fires 500 ms later.
            new Handler().postDelayed(new DispatchRunnable(24, this, callback, false), 500);
        }
    }

    @Override
    public void accept(Object o) {
        final ScreenshotResult result = (ScreenshotResult) o;
        if (callback != null) {
            // Status 0 carries a bitmap and 1 an error; other statuses, missing payloads or a null
            // callback are dropped silently.
            switch (result.status) {
                case 0:
                    if (result.bitmap != null) {
                        callback.onBitmapReady(result.bitmap);
                    }
                    break;
                case 1:
                    if (result.error != null) {
                        Exception c = result.error;
                        callback.onError(c);
                    }
                    break;
            }
        }
    }

    public void requestScreenshot(ScreenshotCallback callback) {
        // The callback is stored even when no activity is current, in which case no service
        // starts.
        this.callback = callback;
        final Activity activity = ActivityTracker.instance.getCurrentActivity();
        if (activity != null) {
            Intent projectionIntent = this.projectionIntent;
            Intent intent = new Intent(activity, ScreenshotCaptureService.class);
            intent.putExtra("instabug.intent.extra.MEDIA_PROJ_INTENT", projectionIntent);
            activity.startService(intent);
        }
    }
}
