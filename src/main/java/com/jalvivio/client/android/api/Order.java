/*
 * Order summary parsed by Gson. It holds the order number, subtotal and total as strings, and sale
 * groups, but only the number is exposed.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Order {
    @SerializedName("orderNumber")
    @Expose
    private Integer orderNumber;
    @SerializedName("subtotal")
    @Expose
    private String subtotal;
    @SerializedName("totalPrice")
    @Expose
    private String totalPrice;
    @SerializedName("saleGroups")
    @Expose
    private List<SaleGroup> saleGroups = null;

    /**
     * Returns null when the response had no orderNumber.
     */
    public Integer invokeSuspend() {
        return orderNumber;
    }
}
