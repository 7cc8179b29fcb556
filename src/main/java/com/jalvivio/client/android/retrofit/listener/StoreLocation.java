package com.jalvivio.client.android.retrofit.listener;

import org.json.JSONObject;

/**
 * A store of the loyalty program: its code and name, its position, whether it takes pay by
 * mobile, and its distance in miles from the user once ApiListener has set it.
 */
public class StoreLocation {

    private String code;
    private String name;
    private Double latitude;
    private Double longitude;
    private boolean isPayByMobileActive;
    private Double distance;

    public StoreLocation() {
    }

    public static StoreLocation fromJson(JSONObject json) {
        StoreLocation location = new StoreLocation();
        location.code = JsonUtils.getString(json, "code");
        location.name = JsonUtils.getString(json, "name");
        location.latitude = json.has("latitude") ? json.optDouble("latitude") : null;
        location.longitude = json.has("longitude") ? json.optDouble("longitude") : null;
        location.isPayByMobileActive = json.optBoolean("isPayByMobileActive");
        return location;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public boolean getIsPayByMobileActive() {
        return isPayByMobileActive;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
