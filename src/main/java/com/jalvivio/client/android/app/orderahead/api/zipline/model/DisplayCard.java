/*
 * Card data (a barcode format number, a card number and a token) that Gson maps from JSON or the
 * three-argument constructor sets directly; only the token has a getter.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DisplayCard {

    @SerializedName("BarCodeFormat")
    @Expose
    private int barCodeFormat;
    @SerializedName("CardNumber")
    @Expose
    private String cardNumber;
    @SerializedName("Token")
    @Expose
    private String token;

    public DisplayCard(int barCodeFormat, String cardNumber, String token) {
        this.barCodeFormat = barCodeFormat;
        this.cardNumber = cardNumber;
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
