/*
 * Gson model of a wallet attached to an image entry: a code, a balance and a comparator string.
 * Boxed Long and Double make absent keys read as null rather than zero.
 */
package com.jalvivio.client.android.app.orderahead.sanitymodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageWallet {

    @SerializedName("walletCode")
    @Expose
    private Long walletCode;

    @SerializedName("balance")
    @Expose
    private Double balance;

    @SerializedName("comparator")
    @Expose
    private String comparator;

    public Double getBalance() {
        return balance;
    }

    public String getComparator() {
        return comparator;
    }

    public Long getWalletCode() {
        return walletCode;
    }
}
