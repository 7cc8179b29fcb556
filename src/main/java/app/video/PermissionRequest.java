/*
 * Immutable value that holds the requesting activity, a nullable Integer request code and an
 * intent; it is the event passed to RecordingEventBus.postEvent.
 */
package app.video;

import android.content.Intent;

import com.instabug.library.internal.video.RequestPermissionActivity;

public final class PermissionRequest {
    public final RequestPermissionActivity activity;
    public final Integer requestCode;
    public final Intent intent;

    public PermissionRequest(RequestPermissionActivity requestPermissionActivity, Integer num, Intent intent) {
        this.activity = requestPermissionActivity;
        this.requestCode = num;
        this.intent = intent;
    }
}
