/*
 * Gson response for a transaction report: an error plus a list of TransactionResult that stays
 * null when its key is absent, with no accessors.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetTransactionReportEx {

    @SerializedName("Error")
    @Expose
    private Error error;
    @SerializedName("TransactionResults")
    @Expose
    private List<TransactionResult> transactionResults = null;

}
