package screenshot;

import android.net.Uri;

/**
 * Receives either a ready image URI or a notice that capture was skipped.
 */
public interface ImageUriListener {
    void onCaptureSkipped();

    void onUriReady(Uri uri);
}
