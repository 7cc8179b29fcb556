/*
 * Captures a bitmap of an activity's windows and leaves out window roots whose ids are listed as
 * hidden. On Android O and later it builds a reactive chain that moves between a background
 * scheduler and the main thread. On older versions it reads the window roots by reflection on the
 * window manager's internal fields, allocates a bitmap sized to the decor view, and hands both to
 * a BitmapComposer. collectViews walks a view tree and paints TextureView, GLSurfaceView and
 * hardware-layered WebView content straight onto the canvas, each through its own draw helper. The
 * static location array is written by collectViewRoots and is shared by all callers.
 */
package screenshot2;

import app.actions.ActivityAction;
import app.capture.ScreenshotException;
import app.checks.Checks;
import app.core4.AppConfig;
import app.core4.CrashRuntime;
import app.core7.Logger2;
import app.drawing.BitmapComposer;
import app.errors.ErrorCallable;
import app.functions.IndexedFunction;
import app.mainthread.MainSchedulers;
import app.operators.ChainStep;
import app.operators.ChainTransform;
import app.operators.ScheduledChain;
import app.reactive.ReactiveChain;
import app.reactive.ReactiveSource;
import app.reactive.WorkScheduler;
import app.reporting.ErrorReporter;
import app.results.ResultSource;
import app.screenshot.ActivityScreenshot;
import app.workers.BackgroundSchedulers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.datastore.preferences.protobuf.q1_2;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public abstract class ScreenshotCapture {

    /**
     * Cached location array to avoid re-creating every time
     */
    public final static int[] location = new int[2];

    /**
     * Captures a screenshot of the activity, leaving out the window roots whose ids are hidden.
     *
     * @param activity activity to screenshot
     * @param hiddenViewsIds ids of the root views that are left out
     * @return source that emits the screenshot bitmap
     */
    public static ReactiveSource captureActivity(final Activity activity, final int[] hiddenViewsIds) {
        // When q1_2.a reports true for the activity, capture is refused with ScreenshotException
        // before any other work; the two getInstance results are discarded.
        if (q1_2.a(activity)) {
            CrashRuntime.getInstance();
            AppConfig.getInstance();
            throw new ScreenshotException("FLAG_SECURE is enabled for activity " + activity.getClass().getName()
                    + " . Not capturing screenshot.");
        }
        // API 26 and above take the reactive path; below that, the window roots and the target
        // bitmap are prepared on the calling thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final ChainStep screenshotSource = new ChainStep(new ActivityScreenshot(activity));
            final WorkScheduler scheduler = BackgroundSchedulers.background;
            Checks.requireNonNull(scheduler, "scheduler is null");
            // The screenshot source runs on the background scheduler, then the chain moves to the
            // main thread, where the ActivityAction step receives the activity and the hidden ids.
            final ReactiveChain onMainThread = new ScheduledChain(screenshotSource, scheduler, 1)
                    .scheduleOn(MainSchedulers.mainThread());
            final ReactiveChain captured = new ChainTransform(onMainThread,
                    new ActivityAction(27, activity, hiddenViewsIds), 1)
                    .scheduleOn(MainSchedulers.mainThread());
            // The IndexedFunction(13) step is moved back onto the background scheduler before the
            // final ActivityScreenshot transform.
            final ReactiveChain processed = new ChainStep(captured, new IndexedFunction(13)).scheduleOn(scheduler);
            final ChainTransform result = new ChainTransform(processed, new ActivityScreenshot(activity), 0);
            CrashRuntime.getInstance();
            AppConfig.getInstance();
            return new ResultSource(result, 3);
        } else {
            final View rootView = activity.getWindow().getDecorView();
            // Collected before the allocation, so the roots are read even when allocation then
            // fails and an error source is returned.
            final ArrayList<ViewRootSnapshot> viewRootSnapshots = collectViewRoots(activity, hiddenViewsIds);

            final Bitmap bitmap;
            try {
                // Bytes needed at four per pixel, computed in int and then widened; for example,
                // 1080 x 1920 gives 8,294,400.
                final long viewSize = rootView.getWidth() * rootView.getHeight() * 4;
                final ActivityManager actManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                final ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();

                actManager.getMemoryInfo(memInfo);
                // ARGB_8888 is used when the needed bytes are below the available memory the
                // system reports; otherwise RGB_565, at two bytes per pixel and with no alpha,
                // halves the cost.
                if (viewSize < memInfo.availMem) {
                    bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(),
                            Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.RGB_565);
                }
            } catch (final IllegalArgumentException | OutOfMemoryError al) {
                // A zero-sized decor view makes createBitmap throw IllegalArgumentException; that
                // error and an out-of-memory both become an error source instead of propagating.
                Logger2.exception("IBG-Core", al.getMessage() == null ? "error while capturing screenshot" : al.getMessage(), al);
                return new ResultSource(new ErrorCallable(al, 6), 1);
            }

            // only the first view root is kept
            if (viewRootSnapshots.size() > 1)
                while (viewRootSnapshots.size() > 1)
                    viewRootSnapshots.remove(viewRootSnapshots.size() - 1);

            // The snapshot list, now holding at most one entry, is emitted and composed onto the
            // bitmap with the hidden ids.
            return new ResultSource(viewRootSnapshots, 2)
                    .then(new BitmapComposer(bitmap, hiddenViewsIds, activity, 13));
        }
    }

    /**
     * Copies a GLSurfaceView's pixels onto the canvas at the given position. The read is queued on
     * the view's GL thread and this thread blocks until it runs, so calling this on that GL thread
     * would wait forever. A detached view, one with no window token, draws nothing.
     */
    public static void drawGLSurfaceView(GLSurfaceView glSurfaceView, int[] viewLocations, Canvas canvas) {
        Logger2.debug("IBG-Core", "Drawing GLSurfaceView");
        if (glSurfaceView.getWindowToken() != null) {
            final int width = glSurfaceView.getWidth();
            final int height = glSurfaceView.getHeight();

            // One int per pixel to match the RGBA read; a 100 x 50 view needs 5,000 ints.
            final int[] pixelArray = new int[width * height];
            final IntBuffer pixels = IntBuffer.wrap(pixelArray);

            pixels.position(0);

            final CountDownLatch latch = new CountDownLatch(1);
            glSurfaceView.queueEvent(new GLPixelReader(width, height, pixels, latch));
            try {
                // Blocks with no timeout until GLPixelReader counts down.
                latch.await();
            } catch (final InterruptedException e) {
                // An interrupt ends the wait early, before the pixels are read, so the surface is not
                // drawn.
                Logger2.error("IBG-Core", "Something went wrong" + e);
                // Restores the interrupt flag, which catching the exception cleared.
                Thread.currentThread().interrupt();
                return;
            }

            // swap red and blue channels and flip the image vertically
            final int numPix = height * width;
            final int pixelsBuffer[] = new int[numPix];
            for (int i = 0; i < height; i++) {
                for (int k = 0; k < width; k++) {
                    final int pix = pixelArray[i * width + k];
                    final int pb = (pix >> 16) & 0xff;
                    final int pr = (pix << 16) & 0x00ff0000;
                    // Keeps the bytes under mask 0xff00ff00 and swaps bits 0-7 with bits 16-23,
                    // exchanging red and blue; for example, 0xFF0000FF becomes 0xFFFF0000.
                    final int pix1 = (pix & 0xff00ff00) | pr | pb;
                    // Row i goes to row height-1-i because GL rows start at the bottom and Bitmap
                    // rows start at the top; with height 3, row 0 lands in row 2.
                    pixelsBuffer[(height - i - 1) * width + k] = pix1;
                }
            }

            final Bitmap bitmap = Bitmap.createBitmap(pixelsBuffer, width,
                    height, Bitmap.Config.ARGB_8888);
            final Paint paint = new Paint();
            // With DST_ATOP, the source fills only where the canvas is transparent, and pixels
            // already on the canvas stay on top.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
            canvas.drawBitmap(bitmap, viewLocations[0], viewLocations[1], paint);
            // Recycled right after drawing because the bitmap is used only here.
            bitmap.recycle();
        }
    }

    /**
     * Draws the TextureView's current frame at the given position with the same DST_ATOP blending;
     * when getBitmap returns null, nothing is drawn.
     */
    public static void drawTextureView(TextureView textureView, int[] viewLocations, Canvas canvas) {
        Logger2.debug("IBG-Core", "Drawing TextureView");

        try {
            final Bitmap bitmap = textureView.getBitmap();
            if (bitmap != null) {
                final Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
                canvas.drawBitmap(bitmap, viewLocations[0], viewLocations[1], paint);
                bitmap.recycle();
            }
        } catch (final OutOfMemoryError e) {
            // An out-of-memory while copying the frame is reported and logged, and capture
            // continues without this view.
            ErrorReporter.report(0, "Drawing textureView failed due to an OOM: " + e.getMessage(), e);
            Logger2.exception("IBG-Core", "OOM while taking screenshot", e);
        }

    }

    /**
     * Recursively flattens a view tree and, as a side effect, paints special children onto the
     * canvas. A leaf yields a one-element list. For a group, each child adds the group itself
     * followed by the child's subtree, so a group with two leaf children gives [group, child1,
     * group, child2]. A group appears once per child, and not at all when it has no children.
     */
    public static ArrayList<View> collectViews(View view, Canvas canvas) {
        if (!(view instanceof ViewGroup)) {
            final ArrayList<View> list = new ArrayList<>();
            list.add(view);
            return list;
        } else {
            final ArrayList<View> arrayView = new ArrayList<>();
            final ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                final View v = viewGroup.getChildAt(i);
                final ArrayList<View> viewArrayList = new ArrayList<>();
                viewArrayList.add(view);
                // The recursion runs before this child is painted, so deeper special views reach
                // the canvas first, and under DST_ATOP their pixels stay visible where paints
                // overlap.
                viewArrayList.addAll(collectViews(v, canvas));

                final int[] locationAttr = new int[2];
                // These are screen coordinates, so the drawings line up only if the canvas origin
                // is the screen's top-left corner.
                v.getLocationOnScreen(locationAttr);
                if (v instanceof TextureView) {
                    drawTextureView((TextureView) v, locationAttr, canvas);
                }
                if (v instanceof GLSurfaceView) {
                    drawGLSurfaceView((GLSurfaceView) v, locationAttr, canvas);
                }
                if (v instanceof WebView) {
                    drawWebView((WebView) v, canvas);
                }

                arrayView.addAll(viewArrayList);
            }
            return arrayView;
        }
    }

    /**
     * Only WebViews on a hardware layer are drawn. The layer is dropped so a software drawing
     * cache can be built, the cached bitmap is painted at the WebView's screen position, and the
     * layer type is then restored. Any other layer type returns without drawing.
     */
    public static void drawWebView(WebView webview, Canvas canvas) {
        final int webviewLayerType = webview.getLayerType();
        if (webviewLayerType == View.LAYER_TYPE_HARDWARE) {
            webview.setLayerType(View.LAYER_TYPE_NONE, null);

            webview.setDrawingCacheEnabled(true);
            webview.buildDrawingCache(true);
            final Bitmap snapshot = webview.getDrawingCache();
            if (snapshot != null) {
                final Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
                final int[] location = new int[2];
                webview.getLocationOnScreen(location);
                canvas.drawBitmap(snapshot, location[0], location[1], paint);
                snapshot.recycle();
            }
            webview.setDrawingCacheEnabled(false);
            // Restores the layer type saved on entry, which inside this branch is always
            // LAYER_TYPE_HARDWARE.
            webview.setLayerType(webviewLayerType, null);
        }
    }

    /**
     * Reads a field by reflection after making it accessible. For "mWindowManager" it searches the
     * object's class and each superclass below Object and returns the first match. For any other
     * name, only the object's own class is checked, so a field declared in a superclass raises
     * NoSuchFieldException.
     */
    public static Object getPrivateField(Object object, String fieldName)
            throws IllegalAccessException, NoSuchFieldException {
        Field field;
        Class<?> clazz;

        // mWindowManager is searched for through the superclasses as well
        if (fieldName.equals("mWindowManager")) {
            clazz = object.getClass();
            for (Class<?> parent = clazz; parent != null && parent != Object.class; parent = parent.getSuperclass()) {
                for (Field declaredField : parent.getDeclaredFields()) {
                    if (fieldName.equals(declaredField.getName())) {
                        declaredField.setAccessible(true);
                        return declaredField.get(object);
                    }
                }
            }
            // The message names the runtime class where the search began.
            throw new NoSuchFieldException("Field: " + fieldName + " is not found in class: " + clazz.toString());
        } else
            clazz = object.getClass();
        // getDeclaredField sees fields of this exact class only, of any visibility.
        field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(object);
    }

    /**
     * Collects the visible window root views of the activity that are not hidden, read through
     * reflection on the window manager.
     *
     * @return list of the collected view roots
     */
    public static ArrayList<ViewRootSnapshot> collectViewRoots(Activity activity, int[] hiddenViewsIds) {
        // Stays empty when the reflective reads fail, so callers get an empty list rather than an
        // exception.
        final ArrayList<ViewRootSnapshot> viewSnaps = new ArrayList<>();
        final Object rootObjects;
        final Object paramsObject;

        try {
            final WindowManager windowManager = activity.getWindowManager();
            // Reads the global window manager object and its internal lists of root objects and
            // layout params; any missing field name ends up in the catch below.
            final Object windowManagerGlobal = getPrivateField(windowManager, "mGlobal");
            rootObjects = getPrivateField(windowManagerGlobal, "mRoots");
            paramsObject = getPrivateField(windowManagerGlobal, "mParams");
        } catch (Exception rootingException) {
            Logger2.exception("IBG-Core", "Can't fine one of (WindowManager, rootObjects, paramsObject) field name so screenshot capturing failed", rootingException);
            return viewSnaps;
        }

        final WindowManager.LayoutParams[] layoutParams;
        // Both lists are copied into arrays once, and the loop pairs root i with params i.
        final Object[] viewRoots = rootObjects != null ? ((List<?>) rootObjects).toArray() : null;
        final List<WindowManager.LayoutParams> paramsList = (List<WindowManager.LayoutParams>) paramsObject;
        layoutParams = paramsList != null
                ? paramsList.toArray(new WindowManager.LayoutParams[paramsList.size()])
                : null;

        if (viewRoots != null) {
            for (int i = 0; i < viewRoots.length; i++) {
                try {
                    // get views and layout params
                    final View view = (View) getPrivateField(viewRoots[i], "mView");
                    boolean viewHidden = false;
                    if (hiddenViewsIds != null) {
                        for (int hidden : hiddenViewsIds) {
                            // Checking goes on past the first match, and any match marks the root
                            // hidden; a null view is never marked.
                            if (view != null && hidden == view.getId()) {
                                viewHidden = true;
                            }
                        }
                    }

                    // A root is kept only if it has a view, is VISIBLE, is not hidden, and params
                    // were read; a params array shorter than the roots throws inside the try, and
                    // only that root is skipped.
                    if (view != null && view.getVisibility() == View.VISIBLE && !viewHidden && layoutParams != null) {
                        // Writes into the shared static array, so x and y are copied out right
                        // away.
                        view.getLocationOnScreen(location);
                        final int x = location[0];
                        final int y = location[1];
                        // Bounds are in screen coordinates; for example, a 1080 x 1920 root at (0,
                        // 63) gives Rect(0, 63, 1080, 1983).
                        final Rect rect = new Rect(x, y, x + view.getWidth(), y + view.getHeight());

                        final WindowManager.LayoutParams param = layoutParams[i];
                        viewSnaps.add(new ViewRootSnapshot(view, rect, param));
                    }
                } catch (Exception vre) {
                    // A failure in one root is logged, and the loop continues with the next.
                    Logger2.exception("IBG-Core", "Screenshot capturing failed in one of the viewRoots", vre);
                }
            }
        }

        return viewSnaps;
    }
}
