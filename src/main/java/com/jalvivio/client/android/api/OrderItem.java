/*
 * One line within an order item group. It is filled through setters and serialized by Gson, and
 * toString returns that JSON.
 */
package com.jalvivio.client.android.api;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderItem {

    @SerializedName("itemNumber")
    @Expose
    private Integer itemNumber;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("styleCode")
    @Expose
    private String styleCode;
    @SerializedName("quantity")
    @Expose
    private Double quantity;
    @SerializedName("value")
    @Expose
    private Double value;

    /**
     * invoke is chosen by parameter type: Integer sets itemNumber, String sets styleCode and
     * Double sets quantity. Likewise, values sets code for a String and value for a Double. A bare
     * null argument must be cast to pick one.
     */
    public void invoke(Integer itemNumber) {
        this.itemNumber = itemNumber;
    }

    public void values(String code) {
        this.code = code;
    }

    public void invoke(String styleCode) {
        this.styleCode = styleCode;
    }

    public void invoke(Double quantity) {
        this.quantity = quantity;
    }

    public void values(Double value) {
        this.value = value;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return json;
    }
}
