/*
 * Formats the notification title resource with the app name from Holder, then passes the
 * CHATS_TEAM_STRING_NAME key and that title to c4_2.d and returns its result.
 */
package app.insets;

import android.content.Context;

import com.google.android.gms.internal.measurement.c4_2;
import com.instabug.library.R;

import app.core.Holder;
import app.core6.AppDispatcher;
import app.core6.StringKey;

public abstract class NotificationHelper {

    public static String buildTitle() {
        Context context = AppDispatcher.getAppContext();

        // Without an app context, the empty title is passed on unformatted.
        String title = "";

        if (context != null) {
            title = String.format(context.getString(R.string.instabug_str_notification_title), new Holder(context, 16).getAppName());
        }

        return c4_2.d(StringKey.CHATS_TEAM_STRING_NAME, title);
    }
}
