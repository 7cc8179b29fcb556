package com.jalvivio.client.android.retrofit.listener;

/**
 * A geofence region of the loyalty program: a circle around a point, radius in meters.
 */
public class Region {

    public final String code;
    public final String name;
    public final double latitude;
    public final double longitude;
    public final double radius;

    public Region(String code, String name, double latitude, double longitude, double radius) {
        this.code = code;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }
}
