/*
 * Media projection callback shared by two kinds of owner, chosen by a mode integer. The mode must
 * match the owner's real type, since each branch casts owner directly and a mismatch throws
 * ClassCastException. Mode 0 clears the screenshot service's display and projection state; any
 * other mode defers to the recording session.
 */
package screenshot;

import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;

import com.instabug.library.screenshot.ScreenshotCaptureService;

import recording.ScreenRecordingSession;

public final class ProjectionStopCallback extends MediaProjection.Callback {
    public final int mode;
    public final Object owner;

    public ProjectionStopCallback(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    @Override
    public final void onStop() {
        // mode 0 tears down the capture service's projection; any other mode notifies a recording session
        switch (mode) {
            case 0:
                super.onStop();
                ScreenshotCaptureService service = (ScreenshotCaptureService) owner;
                // Releasing the virtual display and nulling the field keeps a repeated stop from
                // releasing it twice.
                VirtualDisplay display = service.b;
                if (display != null) {
                    display.release();
                    service.b = null;
                }
                MediaProjection projection = service.a_3;
                // Unregistering before dropping the reference means this instance stops receiving
                // callbacks from that projection.
                if (projection != null) {
                    projection.unregisterCallback(this);
                    service.a_3 = null;
                }
                service.c = null;
                return;
            default:
                ScreenRecordingSession session = (ScreenRecordingSession) owner;
                session.onProjectionStopped();
                return;
        }
    }
}
