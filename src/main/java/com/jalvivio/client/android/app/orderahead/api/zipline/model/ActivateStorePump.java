/*
 * Gson response body holding an error object and a display message, with plain getters and
 * setters.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivateStorePump {
    /**
     * Error here is this package's model class, which shadows java.lang.Error. The key is
     * lowercase "error", and Gson matches keys case-sensitively, unlike the "Error" key in
     * FindStoresResponse and GetAuthToken.
     */
    @Expose
    @SerializedName("error")
    private Error error;
    @SerializedName("displayMessage")
    @Expose
    private String displayMessage;

    /**
     * 
     * @return
     *     The error
     */
    public Error getError() {
        return error;
    }

    /**
     * 
     * @param error
     *     The Error
     */
    public void setError(Error error) {
        this.error = error;
    }


    /**
     * 
     * @return
     *     The displayMessage
     */

    public String getDisplayMessage() {
        return displayMessage;
    }

    /**
     * 
     * @param displayMessage
     *     The displayMessage
     */
    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

}
