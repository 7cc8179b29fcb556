/*
 * Fuel purchase record inside a TransactionResult, holding a date, amount, store data, store name
 * and sales items. Its getters turn the raw amount and date into display strings.
 */
package com.jalvivio.client.android.app.orderahead.zipline.model.report;

import com.google.gson.annotations.SerializedName;
import com.jalvivio.client.android.app.orderahead.zipline.model.StoreData;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FuelTransactionResult implements Serializable {

    @SerializedName("transactionDate")
    private String transactionDate;

    @SerializedName("amount")
    private double amount;

    @SerializedName("store")
    private StoreData storeData;

    @SerializedName("storeName")
    private String storeName;

    @SerializedName("salesItems")
    private final List<SalesItem> salesItems = null;

    public String getAmount() {
        // Formats with two decimals, no space after the sign and the default locale: 12.5 gives
        // "$12.50", and 3.456 rounds to "$3.46".
        return "$" + String.format("%.2f", amount);
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTransactionDate() {
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing, and parse ignores any text after the seconds.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
        String dateString = transactionDate;
        try {
            Date date = inputFormat.parse(dateString);
            // Reorders the date part to month/day/year and drops the time.
            dateString = outputFormat.format(date);
        } catch (Exception e) {
            // unparseable or missing date: return it as received
        }
        return dateString;
    }
}
