package com.jalvivio.client.android.retrofit.listener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a geocoding response.
 */
public final class GeocodeParser {

    private GeocodeParser() {
    }

    /** The first result, or null when there is none. */
    public static GeocodeResult parse(JSONObject json) {
        JSONArray results = json.optJSONArray("results");
        if (results == null || results.length() == 0) {
            return null;
        }
        JSONObject first = results.optJSONObject(0);
        JSONObject location = first.optJSONObject("geometry").optJSONObject("location");
        return new GeocodeResult(JsonUtils.getString(first, "formatted_address"), location.optDouble("lat"),
                location.optDouble("lng"));
    }
}
