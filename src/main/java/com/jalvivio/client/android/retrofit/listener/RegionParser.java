package com.jalvivio.client.android.retrofit.listener;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the region definitions response.
 */
public final class RegionParser {

    private RegionParser() {
    }

    public static List<Region> parse(JSONObject json) {
        List<Region> regions = new ArrayList<>();
        JSONArray array = json.optJSONArray("regions");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject region = array.optJSONObject(i);
            regions.add(new Region(JsonUtils.getString(region, "code"), JsonUtils.getString(region, "name"),
                    region.optDouble("latitude"), region.optDouble("longitude"), region.optDouble("radius")));
        }
        return regions;
    }
}
