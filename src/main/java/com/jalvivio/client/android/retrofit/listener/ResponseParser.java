package com.jalvivio.client.android.retrofit.listener;

import org.json.JSONObject;

/**
 * Reads the outcome of a call that answers with a result only.
 */
public final class ResponseParser {

    private ResponseParser() {
    }

    public static String parse(JSONObject json) {
        return JsonUtils.getString(json, "result");
    }
}
