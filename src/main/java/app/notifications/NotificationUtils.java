/*
 * Helpers for notification views: reading notification settings from the diagnostics logger and
 * applying a typeface.
 */
package app.notifications;

import android.graphics.Typeface;
import android.widget.TextView;

import com.instabug.bug.i_2;

import app.core7.DiagnosticsLogger;

public abstract class NotificationUtils {
    public static final i_2 getSettings() {
        return DiagnosticsLogger.getInstance().notificationSettings;
    }

    public static final void applyTypeface(TextView textView, Typeface typeface) {
        // A null typeface falls back to the view's current one, so the call then only re-applies
        // style 0.
        if (typeface == null) {
            typeface = textView.getTypeface();
        }
        textView.setTypeface(typeface, 0);
    }
}
