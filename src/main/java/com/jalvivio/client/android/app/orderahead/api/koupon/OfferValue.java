/*
 * Holds an offer's type and value as untyped fields, printed back as JSON.
 */
package com.jalvivio.client.android.app.orderahead.api.koupon;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class OfferValue {

    @SerializedName("type")
    @Expose
    private Object type;
    @SerializedName("value")
    @Expose
    private Object value;


    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
