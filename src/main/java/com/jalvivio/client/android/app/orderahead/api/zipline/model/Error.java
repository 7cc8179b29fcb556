/*
 * Error payload with a numeric id and a message, keyed by lowercase "id" and "message". When "id"
 * is absent, errorId stays at the int default of 0.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Error {

    @SerializedName("id")
    @Expose
    private int errorId;
    @SerializedName("message")
    @Expose
    private String message;

    public Error(int errorId, String message) {
        this.errorId = errorId;
        this.message = message;
    }

    /**
     * 
     * @return
     *     The errorId
     */
    public int getErrorId() {
        return errorId;
    }

    /**
     * 
     * @return
     *     The message
     */
    public String getMessage() {
        return message;
    }

}
