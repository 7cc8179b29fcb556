/*
 * Holds one error entry read from the card vault's JSON reply; attribute and key are filled from
 * the reply, but only the message can be read back.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Used when error from spreedly.
 */

public class AddCardSpreedlyError {

    @SerializedName("attribute")
    @Expose
    private String attribute;
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("message")
    @Expose
    private String message;


    /**
     * Returns null when the error entry had no message key.
     */
    public String getMessage() {
        return message;
    }

}
