/*
 * Gson-mapped response holder: the JSON key "transactionReceipt" fills a TransactionReceiptModel
 * and "error" fills an Error, both exposed read-only through getters and left null when their key
 * is absent.
 */
package com.jalvivio.client.android.app.orderahead.zipline.model.transactionReceipt;

import com.google.gson.annotations.SerializedName;
import com.jalvivio.client.android.app.orderahead.zipline.model.Error;

public class GetTransactionReceiptModel {

    @SerializedName("transactionReceipt")
    private TransactionReceiptModel transactionReceipt;

    public TransactionReceiptModel getTransactionReceipt() {
        return transactionReceipt;
    }

    @SerializedName("error")
    private Error error;

    public Error getError() {
        return error;
    }
}
