/*
 * Turns a bitmap-ready notification into background work: each ready bitmap is wrapped with this
 * callback in a task built with code 25 and run on the shared executor, while load failures are
 * ignored.
 */
package app.media;

import android.graphics.Bitmap;

import app.executor.Executors2;
import app.tasks6.TaskRunnable;

import com.instabug.library.util.BitmapUtils;

public final class BitmapReadyCallback implements BitmapUtils.OnBitmapReady {
    public final Runnable callback;

    public BitmapReadyCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        Executors2.execute(new TaskRunnable(25, this, bitmap, false));
    }

    @Override
    public void onBitmapFailedToLoad() {}
}
