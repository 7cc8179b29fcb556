/*
 * A three-field payload serialized by Gson, with Java field names mapped to snake_case JSON keys.
 * toString returns that JSON and leaves out fields never set.
 */
package com.jalvivio.client.android.api;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Metadata {

    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("another_key")
    @Expose
    private Integer anotherKey;
    @SerializedName("final_key")
    @Expose
    private Boolean finalKey;

    public void valueOf(String key) {
        this.key = key;
    }

    /**
     * valueOf is chosen by argument type: a String sets key and an Integer sets anotherKey.
     */
    public void valueOf(Integer anotherKey) {
        this.anotherKey = anotherKey;
    }

    public void invoke(Boolean finalKey) {
        this.finalKey = finalKey;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return json;
    }
}
