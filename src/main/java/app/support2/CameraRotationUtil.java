/*
 * Converts surface rotation codes to degrees, and combines two rotations into one relative image
 * rotation. When the CameraOrientationUtil tag is loggable, each combination is logged under that
 * tag.
 */
package app.support2;

import activityresult.CommonUtils;
import app.core7.DiagnosticsLogger;
import sa.Logger2;

public abstract class CameraRotationUtil {
    public static int getRelativeImageRotation(int destRotationDegrees, int sourceRotationDegrees, boolean isOppositeFacing) {
        int result;
        // For opposite facing, the code adds 360 before taking the remainder, which keeps the
        // result in 0..359 while both inputs lie in 0..359; for example, dest 90 and source 0 give
        // 270.
        if (isOppositeFacing) {
            result = ((sourceRotationDegrees - destRotationDegrees) + 360) % 360;
        } else {
            // Otherwise the sum wraps around; for example, source 270 and dest 180 give 450 % 360
            // = 90.
            result = (sourceRotationDegrees + destRotationDegrees) % 360;
        }
        // The message is built only when level 2 is loggable for the tag.
        if (Logger2.isLoggable(2, Logger2.tagFor("CameraOrientationUtil"))) {
            StringBuilder message = DiagnosticsLogger.buildWithTwoInts(destRotationDegrees, sourceRotationDegrees, "getRelativeImageRotation: destRotationDegrees=", ", sourceRotationDegrees=", ", isOppositeFacing=");
            message.append(isOppositeFacing);
            message.append(", result=");
            message.append(result);
            Logger2.log("CameraOrientationUtil", message.toString());
        }
        return result;
    }

    public static int surfaceRotationToDegrees(int rotation) {
        // Codes 0 to 3 map to 0, 90, 180 and 270 degrees; any other code throws
        // IllegalArgumentException.
        if (rotation == 0) {
            return 0;
        }
        if (rotation == 1) {
            return 90;
        }
        if (rotation != 2) {
            if (rotation != 3) {
                throw new IllegalArgumentException(CommonUtils.appendInt("Unsupported surface rotation: ", rotation));
            }
            return 270;
        }
        return 180;
    }
}
