/*
 * Gson target for one combo entry with cost, name, description and prices, all kept as the strings
 * that arrive in the JSON; toString lists the four values.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import com.google.gson.annotations.SerializedName;

public class CombosItem {

	@SerializedName("cost")
	private String cost;

	@SerializedName("name")
	private String name;

	@SerializedName("description")
	private String description;

	@SerializedName("prices")
	private String prices;

	@Override
	public String toString(){
		return 
			"CombosItem{" + 
			"cost = '" + cost + '\'' + 
			",name = '" + name + '\'' + 
			",description = '" + description + '\'' + 
			",prices = '" + prices + '\'' +
			"}";
		}
}
