/*
 * Callback that receives a Throwable through onError3 or a Uri through onResult.
 */
package feature;

import android.net.Uri;

public interface ErrorCallback {
    void onError3(final Throwable p0);
    void onResult(Uri p0);
}
