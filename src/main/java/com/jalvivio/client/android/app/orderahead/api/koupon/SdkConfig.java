/*
 * Wraps a single LocCapture that Gson binds from the "locCapture" key, and toString prints it as
 * JSON. Java serialization succeeds only if the LocCapture it holds is serializable too.
 */
package com.jalvivio.client.android.app.orderahead.api.koupon;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SdkConfig implements Serializable {

    @SerializedName("locCapture")
    @Expose
    private LocCapture locCapture;


    /**
     * 
     * @return
     *     The locCapture
     */
    public LocCapture getLocCapture() {
        return locCapture;
    }

    /**
     * 
     * @param locCapture
     *     The locCapture
     */
    public void setLocCapture(LocCapture locCapture) {
        this.locCapture = locCapture;
    }

    @Override
    public String toString() {
        // When locCapture is null it is omitted, giving {}.
        return new Gson().toJson(this);
    }

}
