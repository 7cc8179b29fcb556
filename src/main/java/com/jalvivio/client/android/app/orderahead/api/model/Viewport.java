/*
 * Maps a JSON viewport of two corner objects for Gson, with toString printing southwest before
 * northeast using their own toString output.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Viewport {

    @SerializedName("northeast")
    private Northeast northeast;
    @SerializedName("southwest")
    private Southwest southwest;

    @Override
    public String toString(){
        return 
            "Viewport{" +
            "southwest = '" + southwest + '\'' + 
            ",northeast = '" + northeast + '\'' + 
            "}";
        }
}
