/*
 * Parcelable line item (amount, description, price, quantity) in FuelTransactionResultHistory's
 * sales list. Gson fills it through the empty constructor. writeToParcel and the protected
 * constructor keep the same four-value order.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SalesItem implements Parcelable {
    /**
     * Primitive doubles: a missing key leaves 0.0, and none of these values can be null when
     * parceled.
     */
    @SerializedName("Amount")
    @Expose
    private double amount;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Price")
    @Expose
    private double price;
    @SerializedName("Quantity")
    @Expose
    private double quantity;

    public SalesItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(amount);
        dest.writeValue(description);
        dest.writeValue(price);
        dest.writeValue(quantity);
    }

    protected SalesItem(Parcel in) {
        // readValue returns the Double that writeValue boxed from the primitive, and the cast
        // unboxes it; an amount of 3.5 is written as a tagged Double and read back as 3.5.
        this.amount = (double) in.readValue(double.class.getClassLoader());
        this.description = (String) in.readValue(String.class.getClassLoader());
        this.price = (double) in.readValue(double.class.getClassLoader());
        this.quantity = (double) in.readValue(double.class.getClassLoader());
    }

    public static final Parcelable.Creator<SalesItem> CREATOR = new Parcelable.Creator<SalesItem>() {
        @Override
        public SalesItem createFromParcel(Parcel source) {
            return new SalesItem(source);
        }

        @Override
        public SalesItem[] newArray(int size) {
            return new SalesItem[size];
        }
    };
}
