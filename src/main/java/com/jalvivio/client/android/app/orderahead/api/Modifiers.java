/*
 * Carries an image path and a list of OptionGroup entries, filled by Gson from JSON and made
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order, or values
 * are read back from the wrong positions.
 */
package com.jalvivio.client.android.app.orderahead.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Modifiers implements Parcelable {

    @SerializedName("imagepath")
    private String imagePath;

    @SerializedName("optiongroups")
    private List<OptionGroup> optionGroup;

    public Modifiers() {}

    protected Modifiers(Parcel in) {
        imagePath = in.readString();
        // readList appends into an existing list, so a fresh one is made first, and element
        // classes are resolved through OptionGroup's class loader.
        optionGroup = new ArrayList<OptionGroup>();
        in.readList(optionGroup, OptionGroup.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeList(optionGroup);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable unmarshalling finds this static field by the name CREATOR, so it must stay public
     * static final.
     */
    public static final Creator<Modifiers> CREATOR = new Creator<Modifiers>() {
        @Override
        public Modifiers createFromParcel(Parcel in) {
            return new Modifiers(in);
        }

        @Override
        public Modifiers[] newArray(int size) {
            return new Modifiers[size];
        }
    };
}
