package com.jalvivio.client.android.retrofit.listener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a region the way the region definitions name it.
 */
public final class RegionJson {

    private RegionJson() {
    }

    public static JSONObject toJson(Region region) throws JSONException {
        return new JSONObject().put("code", region.code).put("name", region.name).put("latitude", region.latitude)
                .put("longitude", region.longitude).put("radius", region.radius);
    }
}
