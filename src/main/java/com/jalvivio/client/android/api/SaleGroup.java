/*
 * Holds a sale group's number and its sale items as Gson fills them; neither field has an accessor
 * here.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SaleGroup {

    @SerializedName("groupNumber")
    @Expose
    private Integer groupNumber;
    @SerializedName("saleItems")
    @Expose
    private List<SaleItem> saleItems = null;

}
