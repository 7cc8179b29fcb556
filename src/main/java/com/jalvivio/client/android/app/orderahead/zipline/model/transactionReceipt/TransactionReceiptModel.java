/*
 * Serializable Gson model whose one field, filled from the JSON key "receipt", is exposed
 * read-only through getReceipt.
 */
package com.jalvivio.client.android.app.orderahead.zipline.model.transactionReceipt;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionReceiptModel implements Serializable {

    @SerializedName("receipt")
    private String receipt ;

    public String getReceipt() {
        return receipt;
    }
}
