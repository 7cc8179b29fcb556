/*
 * Holds one JSON-mapped time span as end, start and weekday strings, and carries it between
 * Android components as a Parcelable. Gson fills the fields through the no-argument constructor.
 * The CREATOR rebuilds a copy from a Parcel through the protected constructor, which must read
 * values in the same order writeToParcel writes them.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Range implements Parcelable {
    @SerializedName("end")
    @Expose
    private String end;
    @SerializedName("start")
    @Expose
    private String start;
    @SerializedName("weekday")
    @Expose
    private String weekday;

    public Range() {
    }

    /**
     *
     * @return
     * The end
     */
    public String getEnd() {
        return end;
    }

    /**
     *
     * @return
     * The start
     */
    public String getStart() {
        return start;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order end, start, weekday is the Parcel layout, and the Parcel constructor reads in
        // exactly this order. writeValue tags each value with its type, so null strings survive
        // the round trip.
        dest.writeValue(end);
        dest.writeValue(start);
        dest.writeValue(weekday);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected Range(Parcel in) {
        this.end = (String) in.readValue(String.class.getClassLoader());
        this.start = (String) in.readValue(String.class.getClassLoader());
        this.weekday = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<Range> CREATOR = new Creator<Range>() {
        @Override
        public Range createFromParcel(Parcel source) {
            return new Range(source);
        }

        @Override
        public Range[] newArray(int size) {
            return new Range[size];
        }
    };
}
