/*
 * Rethrows fatal JVM errors, and launches RequestPermissionActivity for a result.
 */
package app.support2;

import android.app.Activity;
import android.content.Intent;

import com.instabug.library.internal.video.RequestPermissionActivity;

import fp.DatabaseHelper;

public abstract class PermissionActivityUtil {
    public static void rethrowIfFatal(Throwable throwable) {
        // VirtualMachineError, ThreadDeath and LinkageError propagate; any other throwable lets
        // the method return normally so the caller can handle it.
        if (throwable instanceof VirtualMachineError) {
            throw ((VirtualMachineError) throwable);
        } else if (throwable instanceof ThreadDeath) {
            throw ((ThreadDeath) throwable);
        } else if (throwable instanceof LinkageError) {
            throw ((LinkageError) throwable);
        }
    }

    public static void startPermissionRequest(Activity activity, boolean isInitial, DatabaseHelper databaseHelper) {
        Intent intent = new Intent(activity, RequestPermissionActivity.class);
        // isVideo is always false here; isInitial comes from the caller.
        intent.putExtra("isVideo", false);
        intent.putExtra("isInitial", isInitial);
        activity.overridePendingTransition(0, 0);
        // Request code 2030 identifies this result when it comes back; the 0, 0 transition above
        // suppresses the animation.
        activity.startActivityForResult(intent, 2030);
        // The helper is stored in the static field d only after the launch call.
        RequestPermissionActivity.d = databaseHelper;
    }
}
