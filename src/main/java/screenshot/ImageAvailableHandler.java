/*
 * Reacts to a frame arriving in an ImageReader. It stops the service's media projection and hands
 * the reader to a background extraction task, sized by the stored width and height.
 */
package screenshot;

import android.media.ImageReader;
import android.media.projection.MediaProjection;

import com.instabug.library.screenshot.ScreenshotCaptureService;

import app.executor.Executors2;

public final class ImageAvailableHandler implements ImageReader.OnImageAvailableListener {
    public final ScreenshotCaptureService service;
    public final int height;
    public final int width;

    public ImageAvailableHandler(ScreenshotCaptureService service, int width, int height) {
        this.service = service;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        ScreenshotCaptureService service = this.service;
        // A null field here ends the call before the projection is touched or any task is queued.
        if (service.c == null) {
            return;
        }
        MediaProjection mediaProjection = service.a_3;
        // The projection may already have been cleared elsewhere, hence the null check before
        // stopping it.
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
        Executors2.execute(new BitmapExtractionTask(this.width, this.height, imageReader));
    }
}
