/*
 * Builds ApiCredentials from the token and subscriptionKey fields of a JSON object, both read
 * through JsonUtils.getString.
 */
package com.jalvivio.client.android.retrofit.listener;

import org.json.JSONObject;

/**
 * Reads the offer-content token response.
 */
public final class ApiConfigParser {

    private ApiConfigParser() {
    }

    public static ApiCredentials parse(JSONObject json) {
        return new ApiCredentials(JsonUtils.getString(json, "token"), JsonUtils.getString(json, "subscriptionKey"));
    }
}
