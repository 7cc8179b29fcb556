package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;

/**
 * Ends the signed-in screens once the landing screen has been opened.
 */
public final class SessionHelper {

    private SessionHelper() {
    }

    public static void clearSession(Activity activity) {
        activity.finishAffinity();
    }
}
