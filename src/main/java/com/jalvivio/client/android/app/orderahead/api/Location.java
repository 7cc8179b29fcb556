/*
 * Holds a location that Gson binds from JSON keys; with no accessors, its fields are read only
 * through toString.
 */
package com.jalvivio.client.android.app.orderahead.api;

import com.google.gson.annotations.SerializedName;

public class Location{

	@SerializedName("formatted_address")
	private String formattedAddress;

	@SerializedName("city")
	private String city;

	@SerializedName("street")
	private String street;

	@SerializedName("latitude")
	private double latitude;

	@SerializedName("uzip")
	private String uzip;

	@SerializedName("statecode")
	private String statecode;

	@SerializedName("house")
	private String house;

	@SerializedName("longitude")
	private double longitude;

	@Override
 	public String toString(){
		// Every value is wrapped in single quotes, numbers included: latitude 12.5 prints as
		// latitude = '12.5'.
		return 
			"Location{" + 
			"formatted_address = '" + formattedAddress + '\'' + 
			",city = '" + city + '\'' + 
			",street = '" + street + '\'' + 
			",latitude = '" + latitude + '\'' + 
			",uzip = '" + uzip + '\'' + 
			",statecode = '" + statecode + '\'' + 
			",house = '" + house + '\'' + 
			",longitude = '" + longitude + '\'' + 
			"}";
		}
}
