/*
 * Describes a group of options with its selection limits, bound by Gson from JSON and made
 * Parcelable. The limits for selects, choice quantities and aggregate quantities are kept as
 * strings, exactly as delivered, and none is parsed here. The Parcel constructor mirrors
 * writeToParcel field by field. Options go through writeList, so each Option is tagged with its
 * class and rebuilt through its own CREATOR, and that CREATOR parcels nested OptionGroup lists.
 */
package com.jalvivio.client.android.app.orderahead.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OptionGroup implements Parcelable{

	@SerializedName("id")
	private long id;

	@SerializedName("description")
	private String description;

	@SerializedName("options")
	private List<Option> options;

	/**
	 * Kept as a string, so callers must parse it before comparing counts, and a missing key leaves
	 * null.
	 */
	@SerializedName("minchoicequantity")
	private String minChoiceQuantity;

	@SerializedName("maxaggregatequantity")
	private String maxAggregateQuantity;

	@SerializedName("maxchoicequantity")
	private String maxChoiceQuantity;

	@SerializedName("minaggregatequantity")
	private String minAggregateQuantity;

	/**
	 * A primitive boolean, so an absent key reads as false.
	 */
	@SerializedName("mandatory")
	private boolean mandatory;

	@SerializedName("parentchoiceid")
	private String parentChoiceId;

	@SerializedName("maxselects")
	private String maxSelects;

	@SerializedName("supportschoicequantities")
	private boolean supportsChoiceQuantities;

	@SerializedName("minselects")
	private String minSelects;

	public OptionGroup() {}

	protected OptionGroup(Parcel in) {
		id = in.readLong();
		description = in.readString();
		mandatory = in.readByte() != 0;
		// readList fills an existing list, so an empty one is created first, and Option's class
		// loader resolves the tagged entries.
		options = new ArrayList<>();
		in.readList(options, Option.class.getClassLoader());
		parentChoiceId = in.readString();
		minSelects = in.readString();
		maxSelects = in.readString();
		minAggregateQuantity = in.readString();
		maxAggregateQuantity = in.readString();
		minChoiceQuantity = in.readString();
		maxChoiceQuantity = in.readString();
		supportsChoiceQuantities = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(description);
		dest.writeByte((byte) (mandatory ? 1 : 0));
		dest.writeList(options);
		dest.writeString(parentChoiceId);
		dest.writeString(minSelects);
		dest.writeString(maxSelects);
		dest.writeString(minAggregateQuantity);
		dest.writeString(maxAggregateQuantity);
		dest.writeString(minChoiceQuantity);
		dest.writeString(maxChoiceQuantity);
		dest.writeByte((byte) (supportsChoiceQuantities ? 1 : 0));
	}

	/**
	 * newArray lets the platform build typed OptionGroup arrays when unparcelling.
	 */
	public static final Creator<OptionGroup> CREATOR = new Creator<OptionGroup>() {
		@Override
		public OptionGroup createFromParcel(Parcel in) {
			return new OptionGroup(in);
		}

		@Override
		public OptionGroup[] newArray(int size) {
			return new OptionGroup[size];
		}
	};
}
