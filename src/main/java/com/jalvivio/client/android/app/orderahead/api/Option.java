/*
 * Describes one selectable option, bound by Gson from JSON and made Parcelable. An option can hold
 * nested OptionGroup modifiers, which list Option entries in turn, so parcelling recurses through
 * that tree. The Parcel constructor reads fields in exactly the order writeToParcel writes them.
 * Any field added to one side must go in at the same position on the other, or every later value
 * is read from the wrong bytes.
 */
package com.jalvivio.client.android.app.orderahead.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import o.trimOrNull;

public class Option implements Parcelable{

    @SerializedName("displayid")
    private String displayId;

    @SerializedName("children")
    private boolean children;

    @SerializedName("isdefault")
    private boolean isDefault;

    @SerializedName("menuitemlabels")
    private List<MenuItemLabel> menuItemLabels;

    @SerializedName("availability")
    private trimOrNull availability;

    @SerializedName("fields")
    private List<Field> fields;

    @SerializedName("basecalories")
    private String baseCalories;

    @SerializedName("adjustsparentprice")
    private boolean adjustsParentPrice;

    @SerializedName("maxcalories")
    private String maxCalories;

    @SerializedName("cost")
    private double cost;

    @SerializedName("modifiers")
    private List<OptionGroup> modifiers;

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private long id;

    /**
     * Bound to the JSON key "options" and read as a single string.
     */
    @SerializedName("options")
    private String caloriesSeparator;

    @SerializedName("adjustsparentcalories")
    private boolean adjustParentCalories;

    private String note;

    public Option() {}

    protected Option(Parcel in) {
        id = in.readLong();
        displayId = in.readString();
        name = in.readString();
        // Booleans are parcelled as one byte, 1 or 0, and any nonzero byte reads back as true.
        isDefault = in.readByte() != 0;
        cost = in.readDouble();
        children = in.readByte() != 0;
        fields = new ArrayList<Field>();
        in.readList(fields, Field.class.getClassLoader());
        menuItemLabels = new ArrayList<MenuItemLabel>();
        in.readList(menuItemLabels, MenuItemLabel.class.getClassLoader());
        baseCalories = in.readString();
        maxCalories = in.readString();
        caloriesSeparator = in.readString();
        adjustsParentPrice = in.readByte() != 0;
        // Pairs with writeTypedList, which writes elements without class names, so both sides must
        // use the typed calls and rebuild through OptionGroup.CREATOR.
        modifiers = in.createTypedArrayList(OptionGroup.CREATOR);
        adjustParentCalories = in.readByte() != 0;
        // Read back through Java serialization; a null written here comes back as null, and the
        // cast assumes a trimOrNull was written at this position.
        availability = (trimOrNull) in.readSerializable();
        note = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(displayId);
        dest.writeString(name);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeDouble(cost);
        dest.writeByte((byte) (children ? 1 : 0));
        dest.writeList(fields);
        dest.writeList(menuItemLabels);
        dest.writeString(baseCalories);
        dest.writeString(maxCalories);
        dest.writeString(caloriesSeparator);
        dest.writeByte((byte) (adjustsParentPrice ? 1 : 0));
        dest.writeTypedList(modifiers);
        dest.writeByte((byte) (adjustParentCalories ? 1 : 0));
        dest.writeSerializable(availability);
        dest.writeString(note);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}
