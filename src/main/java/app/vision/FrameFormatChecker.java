/*
 * Watches incoming frames and logs a warning when frames with format -1 arrive too often. It keeps
 * the arrival times of the last five such frames in a sliding window; once the window is full and
 * spans less than five seconds a warning is due, and lastWarningTime limits warnings to one per
 * five seconds.
 */
package app.vision;

import android.os.SystemClock;
import android.util.Log;

import app.camera2.MultiTypeHandler;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import preconditions.ObjectsUtil;

import input.VisionFrame;

public final class FrameFormatChecker {
    private static final long MILLIS_TILL_WARN = 5000;
    private static final int NUM_OF_BITMAP = 5;

    public static final MultiTypeHandler logger = new MultiTypeHandler("StreamingFormatChecker", "");

    public final LinkedList<Long> frameTimestamps = new LinkedList<>();

    /**
     * -1 means no warning has been logged yet, which lets the first burst warn at once.
     */
    public long lastWarningTime = -1;

    // Warns when several bitmap frames arrive within a short time, at most once every five seconds.
    public final void checkFrame(VisionFrame frame) {
        // Only frames with format -1 are tracked; frames in other formats leave the window
        // untouched.
        if (frame.format == -1) {
            long now = SystemClock.elapsedRealtime();
            Long then = now;
            frameTimestamps.add(then);
            // Dropping the oldest entry keeps at most five timestamps, so the head of the list is
            // the fifth most recent arrival.
            if (frameTimestamps.size() > NUM_OF_BITMAP) {
                frameTimestamps.removeFirst();
            }
            if (frameTimestamps.size() == NUM_OF_BITMAP) {
                Long peekTime = frameTimestamps.peekFirst();
                ObjectsUtil.checkNotNull(peekTime);
                // Example: frames at 0, 1000, 2000, 3000 and 4000 ms span 4000 ms, under 5000, so
                // a warning is due; had the fifth come at 5000 the span would equal 5000 and no
                // warning would be logged.
                if (now - peekTime < MILLIS_TILL_WARN) {
                    // A warning at 4000 ms blocks further ones until 9000 ms, even if bursts
                    // continue.
                    if (lastWarningTime == -1 || now - lastWarningTime >= TimeUnit.SECONDS.toMillis(5L)) {
                        lastWarningTime = now;
                        MultiTypeHandler handler = FrameFormatChecker.logger;
                        // Loggability is checked against the handler's tag, while the message is
                        // written under the fixed tag.
                        if (Log.isLoggable((String) handler.tag, Log.WARN)) {
                            Log.w("StreamingFormatChecker",
                                    handler.formatMessage("ML Kit has detected that you seem to pass camera frames to the detector as a Bitmap object. This is inefficient. Please use YUV_420_888 format for camera2 API or NV21 format for (legacy) camera API and directly pass down the byte array to ML Kit."));
                        }
                    }
                }
            }
        }
    }
}
