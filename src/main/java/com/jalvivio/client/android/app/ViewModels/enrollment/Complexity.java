/*
 * Holds minimum counts of lowercase, uppercase, numeric and special characters plus a type string,
 * filled by Gson from the JSON keys named in each @SerializedName. A key missing from the JSON
 * leaves its field at the Java default, 0 for the counts and null for type. There are getters but
 * no setters, so callers can only read the values.
 */
package com.jalvivio.client.android.app.ViewModels.enrollment;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Complexity{

	@SerializedName("minimumLowercase")
	private int minimumLowercase;

	@SerializedName("minimumNumbers")
	private int minimumNumbers;

	@SerializedName("type")
	private String type;

	@SerializedName("minimumSpecialCharacters")
	private int minimumSpecialCharacters;

	@SerializedName("minimumUppercase")
	private int minimumUppercase;

	public int getMinimumUppercase() {
		return minimumUppercase;
	}

	public int getMinimumLowercase() {
		return minimumLowercase;
	}

	public int getMinimumNumbers() {
		return minimumNumbers;
	}

	public String getType() {
		return type;
	}

	public int getMinimumSpecialCharacters() {
		return minimumSpecialCharacters;
	}

	@Override
 	public String toString(){
		// Every value is wrapped in single quotes, so a null type prints as 'null'.
		return 
			"Complexity{" + 
			"minimumUppercase = '" + minimumUppercase + '\'' + 
			",minimumLowercase = '" + minimumLowercase + '\'' + 
			",minimumNumbers = '" + minimumNumbers + '\'' + 
			",type = '" + type + '\'' + 
			",minimumSpecialCharacters = '" + minimumSpecialCharacters + '\'' + 
			"}";
		}
}
