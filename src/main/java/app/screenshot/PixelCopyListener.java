/*
 * Completes a PixelCopy screenshot request. On success it optionally saves the bitmap for
 * diagnostics, queues a TaskDispatcher built from the params map, then hands the bitmap to the
 * callback. On failure it recycles the bitmap, logs the result code and reports an exception to
 * the callback. It still queues the same dispatcher.
 */
package app.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.PixelCopy;

import java.util.HashMap;

import callbacks.ScreenshotCallback;

import app.core7.DiagnosticsLogger;
import diagnostics.ScreenshotSaver;

import app.executor.Executors2;

import logging.Logger2;

import app.dispatch10.TaskDispatcher;

public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final Activity activity;
    public final Bitmap bitmap;
    public final ScreenshotCallback callback;
    public final HashMap params;

    public PixelCopyListener(Activity activity, Bitmap bitmap, ScreenshotCallback listener, HashMap params) {
        this.activity = activity;
        this.bitmap = bitmap;
        callback = listener;
        this.params = params;
    }

    @Override
    public final void onPixelCopyFinished(int i) {
        final ScreenshotCallback callback2 = this.callback;
        HashMap params = this.params;
        Bitmap bitmap2 = this.bitmap;
        // PixelCopy reports success as 0. Any other result code, such as a timeout or a source
        // error, takes the failure path.
        if (i == 0) {
            if (DiagnosticsLogger.getInstance().saveScreenshots) {
                ScreenshotSaver.save(activity, bitmap2);
            }
            // The dispatcher is queued before the callback on success and after it on failure.
            // Either way it runs exactly once per copy.
            Executors2.execute(new TaskDispatcher(params, 2));
            callback2.onSuccess(bitmap2);
            return;
        }
        // The bitmap is recycled because the failure path never passes it on. Only an exception
        // naming the result code reaches the callback.
        bitmap2.recycle();
        final String str = "Something went wrong while capturing screenshot using PixelCopy.request resultCode: " + i;
        Logger2.error("IBG-Core", str);
        callback2.onFailure(new Exception(str));
        Executors2.execute(new TaskDispatcher(params, 2));
    }
}
