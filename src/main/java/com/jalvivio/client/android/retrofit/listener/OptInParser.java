package com.jalvivio.client.android.retrofit.listener;

import org.json.JSONObject;

/**
 * Reads the details of a survey.
 */
public final class OptInParser {

    private OptInParser() {
    }

    public static OptInDetails parse(JSONObject json) {
        OptInDetails details = new OptInDetails();
        details.code = JsonUtils.getString(json, "code");
        details.title = JsonUtils.getString(json, "title");
        details.description = JsonUtils.getString(json, "description");
        return details;
    }
}
