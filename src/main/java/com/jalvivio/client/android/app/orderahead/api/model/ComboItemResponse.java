/*
 * Gson target for a combo item, binding its item slots, prices, opening hours, images, ordering
 * flags and naming fields by their snake_case JSON keys. No accessors are declared, so within this
 * code the values are read only through toString, which prints every field under its JSON key
 * name.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComboItemResponse{

	@SerializedName("use_step_description")
	private boolean useStepDescription;

	@SerializedName("images")
	private List<String> images;

	/**
	 * Nested Hours object; its getters substitute "0" or 0 for any missing opening or closing
	 * value.
	 */
	@SerializedName("hours")
	private Hours hours;

	/**
	 * Primitive flags like this one stay false when the key is absent from the JSON.
	 */
	@SerializedName("skip_popup")
	private boolean skipPopup;

	@SerializedName("tz")
	private String tz;

	@SerializedName("restaurant")
	private String restaurant;

	@SerializedName("active")
	private int active;

	@SerializedName("description")
	private String description;

	@SerializedName("item_slots")
	private List<ItemSlotsItem> itemSlots;

	/**
	 * Like option_groups below, this is a list of Object, so Gson fills it with generic values
	 * such as maps, lists, strings and doubles rather than model classes.
	 */
	@SerializedName("dates")
	private List<Object> dates;

	@SerializedName("cal")
	private String cal;

	@SerializedName("skip_steps")
	private boolean skipSteps;

	@SerializedName("name")
	private String name;

	@SerializedName("can_order")
	private boolean canOrder;

	@SerializedName("id")
	private String id;

	@SerializedName("prices")
	private List<PricesItem> prices;

	@SerializedName("category")
	private String category;

	@SerializedName("order_type")
	private String orderType;


	@SerializedName("option_groups")
	private List<Object> optionGroups;

	@Override
	public String toString(){
		return 
			"ComboItemResponse{" +
			"use_step_description = '" + useStepDescription + '\'' + 
			",images = '" + images + '\'' + 
			",hours = '" + hours + '\'' + 
			",skip_popup = '" + skipPopup + '\'' + 
			",tz = '" + tz + '\'' + 
			",restaurant = '" + restaurant + '\'' + 
			",active = '" + active + '\'' + 
			",description = '" + description + '\'' + 
			",item_slots = '" + itemSlots + '\'' + 
			",dates = '" + dates + '\'' + 
			",cal = '" + cal + '\'' + 
			",skip_steps = '" + skipSteps + '\'' + 
			",name = '" + name + '\'' + 
			",can_order = '" + canOrder + '\'' + 
			",id = '" + id + '\'' + 
			",prices = '" + prices + '\'' + 
			",category = '" + category + '\'' + 
			",order_type = '" + orderType + '\'' + 
			",option_groups = '" + optionGroups + '\'' + 
			"}";
		}
}
