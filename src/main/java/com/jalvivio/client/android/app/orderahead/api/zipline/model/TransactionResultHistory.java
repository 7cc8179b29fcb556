/*
 * Parcelable entry of the history response, pairing a fuel transaction result with an in-store
 * result, a session id, a token and a status code. Gson fills it through the empty constructor.
 * writeToParcel writes the five values, and the protected constructor reads them back in the same
 * order, with the fuel result carried as a nested Parcelable.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionResultHistory implements Parcelable {
    @SerializedName("FuelTransactionResult")
    @Expose
    private FuelTransactionResultHistory fuelTransactionResult;
    /**
     * Typed Object, so Gson stores whatever JSON shape arrives (a map, list, Double, String or
     * Boolean), and writeValue picks its encoding from that runtime type.
     */
    @SerializedName("InsideStoreTransactionResult")
    @Expose
    private Object insideStoreTransactionResult;
    @SerializedName("SessionID")
    @Expose
    private Integer sessionID;
    @SerializedName("Token")
    @Expose
    private String token;
    @SerializedName("TransactionStatus")
    @Expose
    private Integer transactionStatus;

    public TransactionResultHistory() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a Parcelable with its class name, so reading it back needs
        // FuelTransactionResultHistory's class loader to find its CREATOR.
        dest.writeValue(fuelTransactionResult);
        dest.writeValue(insideStoreTransactionResult);
        dest.writeValue(sessionID);
        dest.writeValue(token);
        dest.writeValue(transactionStatus);
    }

    protected TransactionResultHistory(Parcel in) {
        this.fuelTransactionResult = (FuelTransactionResultHistory) in.readValue(FuelTransactionResultHistory.class.getClassLoader());
        this.insideStoreTransactionResult = in.readValue(Object.class.getClassLoader());
        this.sessionID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.token = (String) in.readValue(String.class.getClassLoader());
        this.transactionStatus = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<TransactionResultHistory> CREATOR = new Parcelable.Creator<TransactionResultHistory>() {
        @Override
        public TransactionResultHistory createFromParcel(Parcel source) {
            return new TransactionResultHistory(source);
        }

        @Override
        public TransactionResultHistory[] newArray(int size) {
            return new TransactionResultHistory[size];
        }
    };
}
