/*
 * Gson target for an item's details: flags such as alcohol, offline_only, combo_only, show_coupon
 * and is_featured, image references, prices, category, order type and typed OptionGroupsItem
 * entries. No accessors are declared, so toString, which prints each field under its JSON key, is
 * the only way this code exposes the values.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModifierResponse{

	@SerializedName("alcohol")
	private boolean alcohol;

	/**
	 * Images and dates are Object lists, so Gson fills them with generic maps, lists, strings or
	 * doubles instead of model types.
	 */
	@SerializedName("images")
	private List<Object> images;

	@SerializedName("image_url")
	private String imageUrl;

	@SerializedName("restaurant")
	private String restaurant;

	/**
	 * active is an int here, not a boolean, so the JSON is expected to carry a number for it.
	 */
	@SerializedName("active")
	private int active;

	@SerializedName("description")
	private String description;

	@SerializedName("dates")
	private List<Object> dates;

	@SerializedName("featured_image")
	private String featuredImage;

	@SerializedName("offline_only")
	private boolean offlineOnly;

	@SerializedName("combo_only")
	private boolean comboOnly;

	@SerializedName("show_coupon")
	private boolean showCoupon;

	@SerializedName("name")
	private String name;

	@SerializedName("id")
	private String id;

	@SerializedName("prices")
	private List<PricesItem> prices;

	@SerializedName("category")
	private String category;

	@SerializedName("order_type")
	private String orderType;



	@SerializedName("option_groups")
	private List<OptionGroupsItem> optionGroups;

	@SerializedName("is_featured")
	private boolean isFeatured;

	@Override
	public String toString(){
		return 
			"ModifierResponse{" + 
			"alcohol = '" + alcohol + '\'' + 
			",images = '" + images + '\'' + 
			",image_url = '" + imageUrl + '\'' + 
			",restaurant = '" + restaurant + '\'' + 
			",active = '" + active + '\'' + 
			",description = '" + description + '\'' + 
			",dates = '" + dates + '\'' + 
			",featured_image = '" + featuredImage + '\'' + 
			",offline_only = '" + offlineOnly + '\'' + 
			",combo_only = '" + comboOnly + '\'' + 
			",show_coupon = '" + showCoupon + '\'' + 
			",name = '" + name + '\'' + 
			",id = '" + id + '\'' + 
			",prices = '" + prices + '\'' + 
			",category = '" + category + '\'' + 
			",order_type = '" + orderType + '\'' + 
			",option_groups = '" + optionGroups + '\'' + 
			",is_featured = '" + isFeatured + '\'' + 
			"}";
		}
}
