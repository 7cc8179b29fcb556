/*
 * In-store purchase record inside a TransactionResult, holding a store name, an amount and a date
 * string that its getters turn into display text.
 */
package com.jalvivio.client.android.app.orderahead.zipline.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InSideStoreTransactionResult implements Serializable {

    @SerializedName("storeName")
    private String storeName;

    @SerializedName("amount")
    private double amount;

    @SerializedName("transactionDate")
    private String transactionDate;

    public String getStoreName() {
        return storeName;
    }

    public String getAmount() {
        // Puts a space after the dollar sign, unlike the fuel record: 12.5 gives "$ 12.50".
        return "$ " + String.format("%.2f", amount);
    }

    public String getTransactionDate() {
        // Same conversion as the fuel record: the date part becomes month/day/year and the time is
        // dropped; a null date is caught and returned as null.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
        String dateString = transactionDate;
        try {
            Date date = inputFormat.parse(dateString);
            dateString = outputFormat.format(date);
        } catch (Exception e) {
            // unparseable or missing date: return it as received
        }
        return dateString;
    }
}
