/*
 * Holds a drop-off address that Gson fills from the JSON keys named in the @SerializedName
 * annotations; with no accessors, toString is its only output.
 */
package com.jalvivio.client.android.app.orderahead.api;

import com.google.gson.annotations.SerializedName;

public class DropoffAddress{

	@SerializedName("city")
	private String city;

	@SerializedName("dasher_parking_details")
	private Object dasherParkingDetails;

	@SerializedName("state")
	private String state;

	@SerializedName("street")
	private String street;

	@SerializedName("unit")
	private String unit;

	@SerializedName("zip_code")
	private String zipCode;

	@Override
 	public String toString(){
		// Labels use the JSON key names, and a null field prints as 'null'.
		return 
			"DropoffAddress{" + 
			"unit = '" + unit + '\'' + 
			",dasher_parking_details = '" + dasherParkingDetails + '\'' + 
			",city = '" + city + '\'' + 
			",street = '" + street + '\'' + 
			",state = '" + state + '\'' + 
			",zip_code = '" + zipCode + '\'' + 
			"}";
		}
}
