package com.jalvivio.client.android.retrofit.listener;

import java.util.Map;
import org.json.JSONObject;

/**
 * Turns a set of fields into the JSON object that a request carries.
 */
public final class JsonMapper {

    private JsonMapper() {
    }

    public static JSONObject toJsonValue(Map<String, ?> fields) {
        return fields == null ? null : new JSONObject(fields);
    }
}
