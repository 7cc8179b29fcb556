/*
 * Weekly opening hours bound by Gson, with one opening and one closing value for each key prefix
 * m, t, w, th, f, s and su. Opening values are kept as strings and closing values as integers.
 * Every getter turns a missing value into "0" or 0, so callers never see null. A Parcel-reading
 * constructor and CREATOR rebuild an instance from a Parcel whose values were written in field
 * order.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hours {
	
	@SerializedName("m_open")
	@Expose
	private String mOpen;
	@SerializedName("t_open")
	@Expose
	private String tOpen;
	@SerializedName("w_open")
	@Expose
	private String wOpen;
	@SerializedName("th_open")
	@Expose
	private String thOpen;
	@SerializedName("f_open")
	@Expose
	private String fOpen;
	@SerializedName("s_open")
	@Expose
	private String sOpen;
	@SerializedName("su_open")
	@Expose
	private String suOpen;
	@SerializedName("m_close")
	@Expose
	private Integer mClose;
	@SerializedName("t_close")
	@Expose
	private Integer tClose;
	@SerializedName("w_close")
	@Expose
	private Integer wClose;
	@SerializedName("th_close")
	@Expose
	private Integer thClose;
	@SerializedName("f_close")
	@Expose
	private Integer fClose;
	@SerializedName("s_close")
	@Expose
	private Integer sClose;
	@SerializedName("su_close")
	@Expose
	private Integer suClose;

	/**
	 * Reads fourteen values by position, all seven openings and then all seven closings, so
	 * whatever writes the Parcel must use exactly this order. A null written for any slot comes
	 * back as null and is covered by the getter defaults.
	 */
	protected Hours(Parcel in) {
		mOpen = (String) in.readValue(String.class.getClassLoader());
		tOpen = (String) in.readValue(String.class.getClassLoader());
		wOpen = (String) in.readValue(String.class.getClassLoader());
		thOpen = (String) in.readValue(String.class.getClassLoader());
		fOpen = (String) in.readValue(String.class.getClassLoader());
		sOpen = (String) in.readValue(String.class.getClassLoader());
		suOpen = (String) in.readValue(String.class.getClassLoader());
		mClose = (Integer) in.readValue(Integer.class.getClassLoader());
		tClose = (Integer) in.readValue(Integer.class.getClassLoader());
		wClose = (Integer) in.readValue(Integer.class.getClassLoader());
		thClose = (Integer) in.readValue(Integer.class.getClassLoader());
		fClose = (Integer) in.readValue(Integer.class.getClassLoader());
		sClose = (Integer) in.readValue(Integer.class.getClassLoader());
		suClose = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	public Hours() {

	}

	/**
	 * Returns the string "0" when the key was absent or null; for example, JSON without "m_open"
	 * gives "0".
	 */
	public String getMOpen() {
		return mOpen == null ? "0" : mOpen;
	}

	public String getTOpen() {
		return tOpen == null ? "0" : tOpen ;
	}

	public String getWOpen() {
		return wOpen == null ? "0" : wOpen;
	}

	public String getThOpen() {
		return thOpen == null ? "0" : thOpen;
	}

	public String getFOpen() {
		return fOpen == null ? "0" : fOpen;
	}

	public String getSOpen() {
		return sOpen == null ? "0" : sOpen;
	}

	public String getSuOpen() {
		return suOpen == null ? "0" : suOpen;
	}

	/**
	 * Autoboxes 0 when no closing value was set, so unboxing the result cannot throw.
	 */
	public Integer getMClose() {
		return mClose == null ? 0 : mClose;
	}

	public Integer getTClose() {
		return tClose == null ? 0 : tClose;
	}

	public Integer getWClose() {
		return wClose == null ? 0 : wClose;
	}

	public Integer getThClose() {
		return thClose == null ? 0 : thClose;
	}

	public Integer getFClose() {
		return fClose == null ? 0 : fClose;
	}

	public Integer getSClose() {
		return sClose == null ? 0 : sClose;
	}

	public Integer getSuClose() {
		return suClose == null ? 0 : suClose;
	}


	public static final Parcelable.Creator<Hours> CREATOR = new Parcelable.Creator<Hours>() {
		@Override
		public Hours createFromParcel(Parcel in) {
			return new Hours(in);
		}

		@Override
		public Hours[] newArray(int size) {
			return new Hours[size];
		}
	};


}
