/*
 * Holds a calendar entry that Gson parses from "label", "ranges" and "type", and lets it cross
 * Android component boundaries as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the three fields in the same order (label, ranges, type), because a Parcel is read back
 * by position.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Calendar implements Parcelable {

    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("ranges")
    @Expose
    private List<Range> ranges = null;
    @SerializedName("type")
    @Expose
    private String type;

    public Calendar() {}

    public List<Range> getRanges() {
        return ranges;
    }

    public String getType() {
        return type;
    }

    /**
     * Rebuilds the fields in the order writeToParcel wrote them; readList fills a newly made list,
     * and Range's class loader is passed so its elements can be recreated.
     */
    protected Calendar(Parcel in) {
        label = (String) in.readValue(String.class.getClassLoader());
        ranges = new ArrayList<Range>();
        in.readList(ranges, Range.class.getClassLoader());
        type = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(label);
        dest.writeList(ranges);
        dest.writeValue(type);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Calendar> CREATOR = new Parcelable.Creator<Calendar>() {
        @Override
        public Calendar createFromParcel(Parcel in) {
            return new Calendar(in);
        }

        @Override
        public Calendar[] newArray(int size) {
            return new Calendar[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
