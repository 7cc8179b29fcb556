/*
 * Parcelable fuel transaction record, nested inside TransactionResultHistory. Gson fills it
 * through the empty constructor from PascalCase keys. writeToParcel flattens all sixteen fields,
 * and the protected constructor reads them back in the same order, with the sales items carried as
 * a nested Parcelable list. Unlike FuelTransactionResult, the ids here are primitive longs and the
 * sales list is typed and starts as an empty list.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FuelTransactionResultHistory implements Parcelable {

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
    /**
     * Primitive long, so a missing "PosType" key leaves 0, and writeValue boxes it to a Long that
     * the read side casts back.
     */
    @SerializedName("PosType")
    @Expose
    private long posType;
    @SerializedName("StoreCode")
    @Expose
    private String storeCode;
    @SerializedName("StoreDescription")
    @Expose
    private String storeDescription;
    @SerializedName("StoreID")
    @Expose
    private long storeID;
    @SerializedName("StoreName")
    @Expose
    private String storeName;
    @SerializedName("TransactionDate")
    @Expose
    private String transactionDate;
    @SerializedName("TransactionID")
    @Expose
    private long transactionID;
    @SerializedName("PumpID")
    @Expose
    private long pumpID;
    @SerializedName("SalesItems")
    @Expose
    private List<SalesItem> salesItems = new ArrayList<>();
    @SerializedName("UnitsOfMeasure")
    @Expose
    private String unitsOfMeasure;

    public FuelTransactionResultHistory() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This sequence is the Parcel layout: the constructor below reads the same sixteen values
        // in the same order and type, so adding or moving a field means changing both.
        parcel.writeValue(amount);
        parcel.writeValue(currencyType);
        parcel.writeValue(invoiceID);
        parcel.writeValue(merchantID);
        parcel.writeValue(npcApprovalCode);
        parcel.writeValue(payPalTransactionID);
        parcel.writeValue(posType);
        parcel.writeValue(storeCode);
        parcel.writeValue(storeDescription);
        parcel.writeValue(storeID);
        parcel.writeValue(storeName);
        parcel.writeValue(transactionDate);
        parcel.writeValue(transactionID);
        parcel.writeValue(pumpID);
        // writeList writes the item count, then each SalesItem through its own writeToParcel with
        // a class-name tag; two items give a count of 2 followed by two tagged entries.
        parcel.writeList(salesItems);
        parcel.writeValue(unitsOfMeasure);
    }

    protected FuelTransactionResultHistory(Parcel parcel) {
        this.amount = (Double) parcel.readValue(Double.class.getClassLoader());
        this.currencyType = (String) parcel.readValue(String.class.getClassLoader());
        this.invoiceID = (String) parcel.readValue(String.class.getClassLoader());
        this.merchantID = (String) parcel.readValue(String.class.getClassLoader());
        this.npcApprovalCode = (String) parcel.readValue(String.class.getClassLoader());
        this.payPalTransactionID = (String) parcel.readValue(String.class.getClassLoader());
        // readValue returns the boxed Long written above, and the cast unboxes it into the long
        // field.
        this.posType = (Long) parcel.readValue(long.class.getClassLoader());
        this.storeCode = (String) parcel.readValue(String.class.getClassLoader());
        this.storeDescription = (String) parcel.readValue(String.class.getClassLoader());
        this.storeID = (Long) parcel.readValue(long.class.getClassLoader());
        this.storeName = (String) parcel.readValue(String.class.getClassLoader());
        this.transactionDate = (String) parcel.readValue(String.class.getClassLoader());
        this.transactionID = (Long) parcel.readValue(long.class.getClassLoader());
        this.pumpID = (Long) parcel.readValue(long.class.getClassLoader());
        // readList appends to the list made by the field initializer, so two written items arrive
        // as two SalesItem objects; SalesItem's class loader lets Android find its CREATOR.
        parcel.readList(salesItems, SalesItem.class.getClassLoader());
        this.unitsOfMeasure = (String) parcel.readValue(String.class.getClassLoader());
    }

    public static final Parcelable.Creator<FuelTransactionResultHistory> CREATOR = new Parcelable.Creator<FuelTransactionResultHistory>() {
        @Override
        public FuelTransactionResultHistory createFromParcel(Parcel source) {
            return new FuelTransactionResultHistory(source);
        }

        @Override
        public FuelTransactionResultHistory[] newArray(int size) {
            return new FuelTransactionResultHistory[size];
        }
    };
}
