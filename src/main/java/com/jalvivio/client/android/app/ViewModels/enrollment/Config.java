/*
 * Carries the enrollment config object: a reverse-enroll flag, a related-user limit and the list
 * of field descriptions, all filled by Gson from the named keys. Only the field list has a getter
 * and setter; the flag and the limit are read only by toString.
 */
package com.jalvivio.client.android.app.ViewModels.enrollment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Config{

	@SerializedName("isReverseEnrollEnabled")
	private boolean isReverseEnrollEnabled;

	@SerializedName("maxRelatedUsers")
	private int maxRelatedUsers;

	@SerializedName("fields")
	private List<FieldsItem> fields;

	public void setFields(List<FieldsItem> fIELDS) {
		this.fields = fIELDS;
	}

	public List<FieldsItem> getFields() {
		return fields;
	}

	@Override
 	public String toString(){
		return 
			"Config{" + 
			"isReverseEnrollEnabled = '" + isReverseEnrollEnabled + '\'' + 
			",maxRelatedUsers = '" + maxRelatedUsers + '\'' + 
			",fields = '" + fields + '\'' + 
			"}";
		}
}
