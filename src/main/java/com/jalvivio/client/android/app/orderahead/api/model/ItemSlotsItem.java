/*
 * Gson target for one slot of a combo: a qty count, its name, a base price as a double, a
 * description and the candidate ItemsItem entries; toString prints them all.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemSlotsItem{

	@SerializedName("qty")
	private int qty;

	@SerializedName("name")
	private String name;

	@SerializedName("base_price")
	private double basePrice;

	@SerializedName("description")
	private String description;

	@SerializedName("items")
	private List<ItemsItem> items;

	@Override
	public String toString(){
		return 
			"ItemSlotsItem{" + 
			"qty = '" + qty + '\'' + 
			",name = '" + name + '\'' + 
			",base_price = '" + basePrice + '\'' + 
			",description = '" + description + '\'' + 
			",items = '" + items + '\'' + 
			"}";
		}
}
