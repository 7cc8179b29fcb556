/*
 * Gson target for a response envelope: a "data" payload of type Data, an integer "error" code and
 * a "message" string, shown together by toString.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import com.google.gson.annotations.SerializedName;

public class ComboCustomizationModel {

    @SerializedName("data")
	private Data data;

	@SerializedName("error")
	private int error;

	@SerializedName("message")
	private String message;

	@Override
 	public String toString(){
		return 
			"ComboCustomizationModel{" + 
			"data = '" + data + '\'' + 
			",error = '" + error + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
