/*
 * Reads the pixels of the current OpenGL surface into a caller-supplied IntBuffer, then releases a
 * latch so that a thread waiting on it knows the read has finished. It must run on a thread with a
 * current EGL context, which is why ScreenshotCapture queues it on the GLSurfaceView's GL thread
 * and waits for it there.
 */
package screenshot2;

import com.instabug.library.util.InstabugSDKLogger;

import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Helper class for drawGLSurfaceView
 */
public final class GLPixelReader implements Runnable {
    public final int width;
    public final int height;
    public final IntBuffer pixels;
    public final CountDownLatch latch;

    public GLPixelReader(final int width, final int height, final IntBuffer pixels, final CountDownLatch latch) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        this.latch = latch;
    }

    @Override
    public final void run() {
        final EGL10 egl = (EGL10) EGLContext.getEGL();
        // wait for OpenGL to finish any remaining commands
        egl.eglWaitGL();
        final GL10 gl = (GL10) egl.eglGetCurrentContext().getGL();
        gl.glFinish();
        try {
            // Extra pause after glFinish; an interrupt is only logged, and the read still happens.
            Thread.sleep(200);
        } catch (final InterruptedException e) {
            InstabugSDKLogger.e("IBG-Core", "Something went wrong" + e);
        }

        // Reads from the lower-left origin as RGBA bytes, one int per pixel, so the buffer must
        // hold at least width*height ints.
        gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);

        // Released last, after the buffer is filled, so the waiting thread sees complete data.
        latch.countDown();
    }
}
