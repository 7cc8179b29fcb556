/*
 * Parcelable line item with the same four keys as SalesItem, but with boxed Integer numbers. Gson
 * fills it through the empty constructor. writeToParcel and the protected constructor keep the
 * order amount, description, price, quantity.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SalesItemHistory implements Parcelable {

    /**
     * Integer, not double: Gson fails on a fractional JSON value such as 2.5 in these fields,
     * while a missing key leaves null.
     */
    @SerializedName("Amount")
    @Expose
    private Integer amount;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Price")
    @Expose
    private Integer price;
    @SerializedName("Quantity")
    @Expose
    private Integer quantity;

    /**
     * No args constructor for use in serialization
     * 
     */
    public SalesItemHistory() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each entry with its type, null included, so the Integer casts in the
        // constructor get back exactly what was written.
        dest.writeValue(amount);
        dest.writeValue(description);
        dest.writeValue(price);
        dest.writeValue(quantity);
    }

    protected SalesItemHistory(Parcel in) {
        this.amount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.description = (String) in.readValue(String.class.getClassLoader());
        this.price = (Integer) in.readValue(Integer.class.getClassLoader());
        this.quantity = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<SalesItemHistory> CREATOR = new Parcelable.Creator<SalesItemHistory>() {
        @Override
        public SalesItemHistory createFromParcel(Parcel source) {
            return new SalesItemHistory(source);
        }

        @Override
        public SalesItemHistory[] newArray(int size) {
            return new SalesItemHistory[size];
        }
    };
}
