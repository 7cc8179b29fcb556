/*
 * Watches MediaStore image changes and, for an entry whose path has a screenshot folder segment
 * and whose name starts with "screenshot", submits a DispatchTask with its path to Executors2. On
 * Android R and later it waits until both an insert and an update have been seen for an entry
 * before querying. On older versions it queries on every matching change.
 */
package app.taskqueue;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;

import java.util.Locale;

import app.events.InvocationRequestListener;
import app.executor.Executors2;
import app.tasks4.DispatchTask;

/** Observes the MediaStore for newly added screenshots and notifies Instabug. */
public final class ScreenshotObserver extends ContentObserver {

    public final ContentResolver resolver;
    public final InvocationRequestListener listener;
    public final String[] columns = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };
    public final String imageUriPrefix =
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    public int pendingFlags = 0;

    public ScreenshotObserver(Handler handler, ContentResolver resolver, InvocationRequestListener listener) {
        super(handler);
        this.resolver = resolver;
        this.listener = listener;
    }

    /**
     * The two-argument callback is routed through the flags overload with 0, so on R and later it
     * adds no flags to pendingFlags.
     */
    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        onChange(selfChange, uri, 0);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri, int flags) {
        // The URI must be exactly the images collection followed by a numeric id. Collection-level
        // notifications and other media types are ignored.
        if (uri != null && uri.toString().matches(imageUriPrefix + "/[0-9]+")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // An update that arrives without a prior insert resets the accumulated flags, so
                // only insert-then-update sequences count. pendingFlags is shared across entries,
                // not kept per URI.
                if ((flags & ContentResolver.NOTIFY_UPDATE) != 0
                        && (pendingFlags & ContentResolver.NOTIFY_INSERT) == 0) {
                    pendingFlags = 0;
                } else {
                    pendingFlags |= flags;
                }
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                    || ((pendingFlags & ContentResolver.NOTIFY_INSERT) != 0
                            && (pendingFlags & ContentResolver.NOTIFY_UPDATE) != 0)) {
                pendingFlags = 0;

                try (Cursor cursor = resolver.query(uri, columns, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        String displayName = cursor.getString(
                                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                        String filePath = cursor.getString(
                                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                        // Both the path and the name are lowercased with the default locale before
                        // matching, so "Screenshots/" and "Screenshot_1.png" qualify.
                        if (ScreenshotPatterns.screenshotPattern.matcher(filePath.toLowerCase(Locale.getDefault())).find()
                                && displayName.toLowerCase(Locale.getDefault()).startsWith("screenshot")) {
                            Executors2.submit(new DispatchTask(28, this, filePath, false));
                        }
                    }
                }
            }
        }
    }
}
