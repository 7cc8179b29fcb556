/*
 * Receives either the captured bitmap or the throwable that prevented it.
 */
package screenshot;

import android.graphics.Bitmap;

public interface ScreenshotCallback {
    void onBitmapReady(Bitmap bitmap);

    void onError(Throwable th);
}
