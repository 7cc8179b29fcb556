/*
 * Top-level reply of a store lookup: a list of StoreListResponse entries under "stores" and an
 * optional "error". Each is null when its key is absent.
 */
package com.jalvivio.client.android.app.orderahead.zipline.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreResponse {

    @SerializedName("stores")
    private List<StoreListResponse> stores = null;

    @SerializedName("error")
    private Error error;

    public Error getError() {
        return error;
    }

    public List<StoreListResponse> getStores() {
        return stores;
    }
}
