/*
 * Fuel transaction record that Gson maps from PascalCase JSON keys, with no accessors in this
 * class. Numbers use boxed types, so any key missing from the JSON leaves its field null instead
 * of 0.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FuelTransactionResult {

    @SerializedName("Amount")
    @Expose
    private Double amount;
    @SerializedName("CurrencyType")
    @Expose
    private String currencyType;
    @SerializedName("InvoiceID")
    @Expose
    private String invoiceID;
    @SerializedName("MerchantID")
    @Expose
    private String merchantID;
    @SerializedName("NpcApprovalCode")
    @Expose
    private String npcApprovalCode;
    @SerializedName("PayPalTransactionID")
    @Expose
    private String payPalTransactionID;
    @SerializedName("PosType")
    @Expose
    private Integer posType;
    @SerializedName("StoreCode")
    @Expose
    private String storeCode;
    @SerializedName("StoreDescription")
    @Expose
    private String storeDescription;
    @SerializedName("StoreID")
    @Expose
    private Integer storeID;
    @SerializedName("StoreName")
    @Expose
    private String storeName;
    @SerializedName("TransactionDate")
    @Expose
    private String transactionDate;
    @SerializedName("TransactionID")
    @Expose
    private Integer transactionID;
    @SerializedName("PumpID")
    @Expose
    private Integer pumpID;
    @SerializedName("SalesItems")
    @Expose
    private List<Object> salesItems = null;
    @SerializedName("UnitsOfMeasure")
    @Expose
    private String unitsOfMeasure;


}
