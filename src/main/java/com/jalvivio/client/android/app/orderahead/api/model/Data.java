/*
 * Payload carried inside ComboCustomizationModel: an amount string, a full name, a list of
 * CombosItem entries and an integer id, all bound by Gson and printed by toString.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

	@SerializedName("amount")
	private String amount;

	@SerializedName("fullName")
	private String fullName;

	@SerializedName("combos")
	private List<CombosItem> combos;

	@SerializedName("id")
	private int id;

	@Override
	public String toString(){
		return 
			"Data{" +
			"amount = '" + amount + '\'' + 
			",fullName = '" + fullName + '\'' +
			",combos = '" + combos + '\'' + 
			",id = '" + id + '\'' + 
			"}";
		}
}
