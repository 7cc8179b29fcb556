package com.jalvivio.client.android.retrofit.listener;

/**
 * The first match of a geocoding search: its address and position.
 */
public class GeocodeResult {

    public final String formattedAddress;
    public final double latitude;
    public final double longitude;

    public GeocodeResult(String formattedAddress, double latitude, double longitude) {
        this.formattedAddress = formattedAddress;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
