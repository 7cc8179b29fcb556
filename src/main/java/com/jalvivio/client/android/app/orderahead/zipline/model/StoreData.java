/*
 * Serializable pair of a numeric store id and a store code, read from a JSON "store" object.
 */
package com.jalvivio.client.android.app.orderahead.zipline.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreData implements Serializable {

    @SerializedName("storeID")
    private long storeID;

    @SerializedName("storeCode")
    private String storeCode;

    public long getStoreID() {
        return storeID;
    }

    /**
     * Unboxes the Integer into the long field, so passing null throws NullPointerException.
     */
    public void setStoreID(Integer storeID) {
        this.storeID = storeID;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String mId) {
        this.storeCode = mId;
    }

}
