/*
 * Turns one JSON entry into an AuthMethod: the method string plus the fields array copied item by
 * item into a new list. A missing fields array leaves the list empty rather than null.
 */
package com.jalvivio.client.android.retrofit.listener;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one entry of a tryMethods list.
 */
public final class AuthMethodParser {

    private AuthMethodParser() {
    }

    public static AuthMethod parse(JSONObject json) {
        List<String> fields = new ArrayList<>();
        JSONArray array = json.optJSONArray("fields");
        // optString turns a number item into its text, so 5 becomes "5".
        for (int i = 0; array != null && i < array.length(); i++) {
            fields.add(array.optString(i));
        }
        return new AuthMethod(JsonUtils.getString(json, "method"), fields);
    }
}
