/*
 * Carries a payment method type's code and label, filled by Gson from the JSON keys named in the
 * annotations and passed between Android components as a Parcelable.
 */
package com.jalvivio.client.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMethodType implements Parcelable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("label")
    @Expose
    private String label;

    public static final Creator<PaymentMethodType> CREATOR = new Creator<PaymentMethodType>() {


        public PaymentMethodType createFromParcel(Parcel in) {
            return new PaymentMethodType(in);
        }

        public PaymentMethodType[] newArray(int size) {
            return (new PaymentMethodType[size]);
        }

    }
            ;

    /**
     * Reads code then label, the order writeToParcel writes them; readValue gives back null for a
     * null that was written, so either field may stay null.
     */
    protected PaymentMethodType(Parcel in) {
        this.code = ((String) in.readValue((String.class.getClassLoader())));
        this.label = ((String) in.readValue((String.class.getClassLoader())));
    }

    public PaymentMethodType() {
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(code);
        dest.writeValue(label);
    }

    public int describeContents() {
        return 0;
    }

}
