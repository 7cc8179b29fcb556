/*
 * Card type with a code and a label from the server, which can also be passed between Android
 * components as a Parcelable. The parcel constructor reads the values in the same order
 * writeToParcel writes them, code then label, and this order must stay the same in both places.
 */
package com.jalvivio.client.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Typecard response.
 * code and label came from server
 */
public class CardType implements Parcelable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("label")
    @Expose
    private String label;


    protected CardType(Parcel in) {
        // readValue returns null when a null was written, so a missing code or label survives the
        // parcel trip as null.
        code = (String) in.readValue(String.class.getClassLoader());
        label = (String) in.readValue(String.class.getClassLoader());
    }

    public CardType() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(code);
        dest.writeValue(label);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<CardType> CREATOR = new Creator<CardType>() {
        @Override
        public CardType createFromParcel(Parcel in) {
            return new CardType(in);
        }

        @Override
        public CardType[] newArray(int size) {
            return new CardType[size];
        }
    };
}
