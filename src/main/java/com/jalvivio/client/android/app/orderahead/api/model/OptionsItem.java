/*
 * Gson model for one option entry with a name, two flags and a price kept as the raw JSON string;
 * toString labels each field by its JSON key.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import com.google.gson.annotations.SerializedName;

public class OptionsItem {
    @SerializedName("price")
    private String price;

    @SerializedName("is_disabled")
    private boolean isDisabled;

    @SerializedName("name")
    private String name;

    @SerializedName("is_default")
    private boolean isDefault;

    public OptionsItem() {
    }

    @Override
    public String toString() {
        return
                "OptionsItem{" +
                        "price = '" + price + '\'' +
                        ",is_disabled = '" + isDisabled + '\'' +
                        ",name = '" + name + '\'' +
                        ",is_default = '" + isDefault + '\'' +
                        "}";
    }
}
