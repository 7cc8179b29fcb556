package com.jalvivio.client.android.retrofit.listener;

import org.json.JSONObject;

/**
 * Reads optional values from the server's JSON.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The text under key, or null when the key is missing or JSON null. */
    public static String getString(JSONObject json, String key) {
        if (json == null || json.isNull(key)) {
            return null;
        }
        return json.optString(key, null);
    }
}
