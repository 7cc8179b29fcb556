/*
 * Parcelable transaction-history response: an ErrorHistory plus a list of
 * TransactionResultHistory, and each entry nests its own Parcelables. writeToParcel writes the
 * error and then the list, and the protected constructor reads them in that order.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Response implements Parcelable {

    @SerializedName("Error")
    @Expose
    private ErrorHistory error;
    @SerializedName("TransactionResults")
    @Expose
    private List<TransactionResultHistory> transactionResults = null;

    public Response() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(error);
        // A null list is written as a count of -1, and readList then adds nothing, so a response
        // parceled with null results arrives with an empty list.
        dest.writeList(transactionResults);
    }

    protected Response(Parcel in) {
        this.error = (ErrorHistory) in.readValue(ErrorHistory.class.getClassLoader());
        // readList adds into the given list, so it must exist first
        this.transactionResults = new ArrayList<>();
        in.readList(transactionResults, TransactionResultHistory.class.getClassLoader());
    }

    public static final Parcelable.Creator<Response> CREATOR = new Parcelable.Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel source) {
            return new Response(source);
        }

        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };
}
