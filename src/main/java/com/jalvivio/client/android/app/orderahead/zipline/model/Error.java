/*
 * Holds the id and message of a JSON "error" object; an absent id reads as 0.
 */
package com.jalvivio.client.android.app.orderahead.zipline.model;

import com.google.gson.annotations.SerializedName;

public class Error {

    @SerializedName("id")
    private int iD;

    @SerializedName("message")
    private String message;

    public int getId() {
        return iD;
    }
}
