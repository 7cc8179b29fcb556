/*
 * One sold item, a description and a price read from JSON; an absent price reads as 0.0.
 */
package com.jalvivio.client.android.app.orderahead.zipline.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SalesItem implements Serializable {

    @SerializedName("description")
    private String description;


    @SerializedName("price")
    private double price;
}
