/*
 * Describes one enrollment input as Gson reads it: its key, label and type, whether it is required
 * or settable only once, length bounds, a pattern string, optional complexity limits and a list of
 * label and code pairs. There are getters and no setters. A missing numeric key becomes 0 and a
 * missing string or object becomes null, so a maxLength of 0 can also mean the key was not sent.
 */
package com.jalvivio.client.android.app.ViewModels.enrollment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class FieldsItem{

	@SerializedName("complexity")
	private Complexity complexity;

	@SerializedName("field")
	private String field;

	@SerializedName("label")
	private String label;

	@SerializedName("type")
	private String type;

	@SerializedName("setOnce")
	private boolean setOnce;

	@SerializedName("required")
	private boolean required;

	@SerializedName("minLength")
	private int minLength;

	@SerializedName("pattern")
	private String pattern;

	@SerializedName("maxLength")
	private int maxLength;

	@SerializedName("values")
	private List<ValuesItem> values;

	public List<ValuesItem> getValues() {
		return values;
	}

	public String getField() {
		return field;
	}

	public String getLabel() {
		return label;
	}

	public String getType() {
		return type;
	}

	public boolean isSetOnce() {
		return setOnce;
	}

	public boolean isRequired() {
		return required;
	}

	public int getMinLength() {
		return minLength;
	}

	public String getPattern() {
		return pattern;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public Complexity getComplexity() {
		return complexity;
	}

	@Override
 	public String toString(){
		// The values list is the one field this text leaves out.
		return 
			"FieldsItem{" + 
			"field = '" + field + '\'' + 
			",label = '" + label + '\'' + 
			",type = '" + type + '\'' + 
			",setOnce = '" + setOnce + '\'' + 
			",required = '" + required + '\'' + 
			",minLength = '" + minLength + '\'' + 
			",pattern = '" + pattern + '\'' + 
			",maxLength = '" + maxLength + '\'' + 
			",complexity = '" + complexity + '\'' + 
			"}";
		}
}
