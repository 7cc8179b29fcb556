/*
 * Turns the zero-shutter-lag capture option on or off by inserting it into the ItemEditViewModel
 * that a SessionActionHandler holds as its target.
 */
package app.camera3;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.internal.compat.quirk.ImageCapturePixelHDRPlusQuirk;

import app.session4.SessionActionHandler;

import capture.CaptureOptions;

import quirks.QuirkRegistry;

import rendering.CaptureSetting;
import rendering.ItemEditViewModel;

public final class CameraZslController {

    // ZSL is only toggled on devices that report the pixel HDR+ quirk.
    public static void setZslEnabled(int mode, SessionActionHandler controller) {
        if (QuirkRegistry.quirks.get(ImageCapturePixelHDRPlusQuirk.class) == null) {
            return;
        }
        // Mode 0 writes CONTROL_ENABLE_ZSL as true and mode 1 as false; any other mode inserts
        // nothing. The controller's target must be an ItemEditViewModel or the cast throws.
        if (mode == 0) {
            CaptureSetting setting = CaptureOptions.optionFor(CaptureRequest.CONTROL_ENABLE_ZSL);
            ((ItemEditViewModel) controller.target).insert(setting, Boolean.TRUE);
        } else if (mode == 1) {
            CaptureSetting setting = CaptureOptions.optionFor(CaptureRequest.CONTROL_ENABLE_ZSL);
            ((ItemEditViewModel) controller.target).insert(setting, Boolean.FALSE);
        }
    }
}
