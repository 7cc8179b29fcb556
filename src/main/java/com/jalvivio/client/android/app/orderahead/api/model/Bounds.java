/*
 * Gson target for a JSON object holding "southwest" and "northeast" members, each mapped to its
 * own type; toString prints both inside braces.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import com.google.gson.annotations.SerializedName;

public class Bounds {

    @SerializedName("southwest")
    private Southwest southwest;

    @SerializedName("northeast")
    private Northeast northeast;

    @Override
    public String toString() {
        return
                "Bounds{" +
                        "southwest = '" + southwest + '\'' +
                        ",northeast = '" + northeast + '\'' +
                        "}";
    }
}
