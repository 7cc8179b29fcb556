/*
 * Returns the application context, adjusted to match the caller's device ID on API 34 and up and
 * the caller's attribution tag on API 30 and up.
 */
package app.support2;

import android.content.Context;
import android.os.Build;

import java.util.Objects;

import app.compat.PlatformHelper;
import app.compat2.ApiCompat;

public abstract class ContextUtil {
    public static Context getEffectiveContext(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 34) {
            int readDeviceIdCompat = ApiCompat.readDeviceIdCompat(context);
            // A device context is created only when the IDs differ, and the attribution step below
            // builds on that context.
            if (readDeviceIdCompat != ApiCompat.readDeviceIdCompat(applicationContext)) {
                applicationContext = ApiCompat.createDeviceContext(applicationContext, readDeviceIdCompat);
            }
        }
        if (Build.VERSION.SDK_INT < 30) {
            return applicationContext;
        }
        // Objects.equals also treats two null tags as equal, so no attributed context is created
        // when neither side has a tag.
        String attributionTagOf = PlatformHelper.attributionTagOf(context);
        return !Objects.equals(attributionTagOf, PlatformHelper.attributionTagOf(applicationContext)) ? PlatformHelper.withAttribution(applicationContext, attributionTagOf) : applicationContext;
    }
}
