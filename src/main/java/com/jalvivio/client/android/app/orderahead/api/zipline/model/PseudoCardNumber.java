/*
 * Gson mapping of a card number with its barcode format number, with no accessors.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PseudoCardNumber {

    @SerializedName("BarCodeFormat")
    @Expose
    private int barCodeFormat;
    @SerializedName("CardNumber")
    @Expose
    private String cardNumber;

}
