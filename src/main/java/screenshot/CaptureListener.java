/*
 * Single-method callback that receives a capture request to act on.
 */
package screenshot;

import capture.CaptureRequest;

public interface CaptureListener {
    void capture(CaptureRequest request);
}
