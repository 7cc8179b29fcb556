/*
 * One label and code pair filled by Gson; either getter returns null if the JSON omits that key.
 */
package com.jalvivio.client.android.app.ViewModels.enrollment;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ValuesItem{

	@SerializedName("label")
	private String label;

	@SerializedName("code")
	private String code;

	public String getLabel() {
		return label;
	}

	public String getCode() {
		return code;
	}
}
