/*
 * Gson response for a store search, holding an error and a list of StoresItem, with read-only
 * getters and a toString that joins both through their own toString.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindStoresResponse {

    @SerializedName("Error")
    private Error error;
    @SerializedName("Stores")
    private List<StoresItem> stores;

    public Error getError() {
        return error;
    }

    public List<StoresItem> getStores() {
        return stores;
    }

    @Override
    public String toString(){
        return 
                "FindStoresResponse{" +
                        "error = '" + error + '\'' +
                        ",stores = '" + stores + '\'' + 
                        "}";
    }
}
