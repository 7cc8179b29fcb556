/*
 * Holds a sale configuration reply: a result string, an error code and message, and a nested
 * SaleConfigProgram, all filled by Gson from the same-named JSON keys. It is Parcelable so the
 * whole tree can be passed between Android components, and the parcel constructor reads the four
 * values in the order writeToParcel writes them.
 */
package com.jalvivio.client.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaleConfig implements Parcelable
{

    @SerializedName("result")
    @Expose
    private String result;
    /**
     * No getter reads it; it takes part only in Gson filling and the parcel round trip.
     */
    @SerializedName("errorCode")
    @Expose
    private String errorCode;
    @SerializedName("errorMessage")
    @Expose
    private String errorMessage;
    @SerializedName("program")
    @Expose
    private SaleConfigProgram program;

    public String getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public SaleConfigProgram getProgram() {
        return program;
    }

    public static final Parcelable.Creator<SaleConfig> CREATOR = new Parcelable.Creator<SaleConfig>() {


        public SaleConfig createFromParcel(Parcel in) {
            return new SaleConfig(in);
        }

        public SaleConfig[] newArray(int size) {
            return (new SaleConfig[size]);
        }

    }
            ;

    protected SaleConfig(Parcel in) {
        this.result = ((String) in.readValue((String.class.getClassLoader())));
        this.errorCode = ((String) in.readValue((String.class.getClassLoader())));
        this.errorMessage = ((String) in.readValue((String.class.getClassLoader())));
        // readValue needs the SaleConfigProgram class loader to find that type's CREATOR, because
        // writeValue wrote the nested object as a Parcelable.
        this.program = ((SaleConfigProgram) in.readValue((SaleConfigProgram.class.getClassLoader())));
    }

    public SaleConfig() {
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(result);
        dest.writeValue(errorCode);
        dest.writeValue(errorMessage);
        dest.writeValue(program);
    }

    public int describeContents() {
        return 0;
    }

}
