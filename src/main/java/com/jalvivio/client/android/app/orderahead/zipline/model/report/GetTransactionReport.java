/*
 * Reply wrapper for a transaction report: the TransactionResult list under "transactionResults"
 * plus an optional Error. The list stays null, not empty, when the key is absent.
 */
package com.jalvivio.client.android.app.orderahead.zipline.model.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalvivio.client.android.app.orderahead.zipline.model.Error;

import java.util.List;

public class GetTransactionReport {

    @Expose
    @SerializedName("transactionResults")
    private List<TransactionResult> transactionResults = null;

    @Expose
    @SerializedName("error")
    private Error error;

    public Error getError() {
        return error;
    }

    public List<TransactionResult> getTransactionResults() {
        return transactionResults;
    }
}
