/*
 * Carries one style of a sale item, its code, label and image URL, as a Gson-mapped object that
 * can also travel in a Parcel; CREATOR rebuilds it by reading the three strings in the same order
 * that writeToParcel writes them.
 */
package com.jalvivio.client.android.api;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One design an item of a sale configuration comes in.
 */
public class ItemStyle implements Parcelable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public static final Creator<ItemStyle> CREATOR = new Creator<ItemStyle>() {
        @Override
        public ItemStyle createFromParcel(Parcel in) {
            ItemStyle style = new ItemStyle();
            // Reads must follow writeToParcel's order: code, then label, then imageUrl. Swapping
            // two of them would put each value in the wrong field, and nothing would report an
            // error.
            style.code = in.readString();
            style.label = in.readString();
            style.imageUrl = in.readString();
            return style;
        }

        @Override
        public ItemStyle[] newArray(int size) {
            return new ItemStyle[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(label);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
