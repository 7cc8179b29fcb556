/*
 * Holds an error ID and message that Gson maps to and from the JSON keys "ID" and "Message"; only
 * the constructor sets them.
 */
package com.jalvivio.client.android.zipline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Error {
    @SerializedName("ID")
    @Expose
    private int errorId;
    @SerializedName("Message")
    @Expose
    private String message;

    public Error(int errorId, String message) {
        this.errorId = errorId;
        this.message = message;
    }
}
