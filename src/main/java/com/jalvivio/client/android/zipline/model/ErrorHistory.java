/*
 * Carries an error ID and message, mapped by Gson to the JSON keys "ID" and "Message", that
 * Android can pass between components as a Parcelable. writeToParcel stores both fields as tagged
 * values, and CREATOR rebuilds the object through the parcel constructor.
 */
package com.jalvivio.client.android.zipline.model;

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
     * Reads must follow the write order in writeToParcel, ID first, then message. Because
     * writeValue also records null, unset fields come back as null.
     */
    protected ErrorHistory(Parcel parcel) {
        this.errorId = ((Integer) parcel.readValue(Integer.class.getClassLoader()));
        this.message = ((String) parcel.readValue(String.class.getClassLoader()));
    }

    public ErrorHistory() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(errorId);
        dest.writeValue(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ErrorHistory> CREATOR = new Parcelable.Creator<ErrorHistory>() {


        @Override
        public ErrorHistory createFromParcel(Parcel parcel) {
            return new ErrorHistory(parcel);
        }

        @Override
        public ErrorHistory[] newArray(int size) {
            return (new ErrorHistory[size]);
        }

    }
            ;

}
