/*
 * New card data parsed from JSON; with no accessors, the two fields can only be reached through
 * reflection such as Gson's.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Pojo for a newly created card
 */

public class CreatedCard {

    @SerializedName("regCode")
    @Expose
    private String regCode;
    @SerializedName("printedCardNumber")
    @Expose
    private String printedCardNumber;

}
