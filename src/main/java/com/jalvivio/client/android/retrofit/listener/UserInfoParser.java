package com.jalvivio.client.android.retrofit.listener;

import org.json.JSONObject;

/**
 * Reads a user information response.
 */
public final class UserInfoParser {

    private UserInfoParser() {
    }

    public static UserInfo parse(JSONObject json) {
        return new UserInfo(JsonUtils.getString(json, "username"), JsonUtils.getString(json, "firstName"),
                JsonUtils.getString(json, "lastName"), JsonUtils.getString(json, "email"));
    }
}
