package com.jalvivio.client.android.retrofit.listener;

import org.json.JSONObject;

/**
 * Reads an account information response.
 */
public final class IdentityParser {

    private IdentityParser() {
    }

    public static IdentityInfo parse(JSONObject json) {
        return new IdentityInfo(JsonUtils.getString(json, "accountStatus"), JsonUtils.getString(json, "tierLabel"));
    }
}
