/*
 * Holds one promotional item of an e-gift offer, as parsed from JSON by Gson, and carries it
 * between Android components as a Parcelable. writeToParcel writes the six string fields in a
 * fixed order, and the Parcel constructor reads them back in that same order, so the two must
 * change together. Only image URL, item label and quantity have getters here.
 */
package com.jalvivio.client.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EGiftPromotionItems implements Parcelable {

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("itemCode")
    @Expose
    private String itemCode;
    @SerializedName("itemLabel")
    @Expose
    private String itemLabel;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("promotionLabel")
    @Expose
    private String promotionLabel;
    @SerializedName("quantity")
    @Expose
    private String quantity;


    /**
     * Each read consumes the next value slot. Adding, removing or reordering a read without the
     * matching write shifts every later value into the wrong field.
     */
    protected EGiftPromotionItems(Parcel in) {
        imageUrl = (String) in.readValue(String.class.getClassLoader());
        itemCode = (String) in.readValue(String.class.getClassLoader());
        itemLabel = (String) in.readValue(String.class.getClassLoader());
        price = (String) in.readValue(String.class.getClassLoader());
        promotionLabel = (String) in.readValue(String.class.getClassLoader());
        quantity = (String) in.readValue(String.class.getClassLoader());
    }

    public EGiftPromotionItems(){}

    public String invoke() {
        return imageUrl;
    }

    public String create() {
        return itemLabel;
    }

    public String valueOf() {
        return quantity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null string is written and read back as
        // null.
        dest.writeValue(imageUrl);
        dest.writeValue(itemCode);
        dest.writeValue(itemLabel);
        dest.writeValue(price);
        dest.writeValue(promotionLabel);
        dest.writeValue(quantity);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcel uses this creator to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<EGiftPromotionItems> CREATOR = new Parcelable.Creator<EGiftPromotionItems>() {
        @Override
        public EGiftPromotionItems createFromParcel(Parcel in) {
            return new EGiftPromotionItems(in);
        }

        @Override
        public EGiftPromotionItems[] newArray(int size) {
            return new EGiftPromotionItems[size];
        }
    };

}
