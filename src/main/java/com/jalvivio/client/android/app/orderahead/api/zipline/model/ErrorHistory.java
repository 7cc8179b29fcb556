/*
 * Parcelable error record keyed by "ID" and "Message", held by Response for transaction history.
 * Gson fills it through the empty constructor. The CREATOR rebuilds it from a Parcel, reading the
 * id and then the message in the order writeToParcel writes them.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorHistory implements Parcelable {

    @SerializedName("ID")
    @Expose
    private Integer errorId;
    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * No args constructor for use in serialization
     * 
     */
    public ErrorHistory() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(errorId);
        dest.writeValue(message);
    }

    protected ErrorHistory(Parcel in) {
        this.errorId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.message = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Parcelable.Creator<ErrorHistory> CREATOR = new Parcelable.Creator<ErrorHistory>() {
        @Override
        public ErrorHistory createFromParcel(Parcel source) {
            return new ErrorHistory(source);
        }

        @Override
        public ErrorHistory[] newArray(int size) {
            return new ErrorHistory[size];
        }
    };
}
