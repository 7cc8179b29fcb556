package com.jalvivio.client.android.retrofit.listener;

import com.google.android.gms.maps.model.LatLng;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a position as a GeoJSON point (longitude first).
 */
public final class GeoJson {

    private GeoJson() {
    }

    public static JSONObject of(LatLng latLng) throws JSONException {
        return new JSONObject().put("type", "Point")
                .put("coordinates", new JSONArray().put(latLng.longitude).put(latLng.latitude));
    }
}
