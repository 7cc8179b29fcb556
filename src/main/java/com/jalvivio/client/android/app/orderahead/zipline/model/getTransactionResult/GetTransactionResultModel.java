/*
 * Reply wrapper for a single transaction lookup, holding one TransactionResult and an optional
 * Error. Callers check both getters for null, since each stays null when its key is absent.
 */
package com.jalvivio.client.android.app.orderahead.zipline.model.getTransactionResult;

import com.google.gson.annotations.SerializedName;
import com.jalvivio.client.android.app.orderahead.zipline.model.Error;
import com.jalvivio.client.android.app.orderahead.zipline.model.report.TransactionResult;

public class GetTransactionResultModel {

    @SerializedName("transactionResult")
    private TransactionResult transactionResult;

    @SerializedName("error")
    private Error error;

    public TransactionResult getTransactionResult() {
        return transactionResult;
    }

    public Error getError() {
        return error;
    }
}
