/*
 * Top-level object that Gson fills from a JSON document whose root holds a config key; getConfig
 * returns null when that key is absent.
 */
package com.jalvivio.client.android.app.ViewModels.enrollment;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class EnrollmentConfigAssetResponse{

	@SerializedName("config")
	private Config config;

	public Config getConfig() {
		return config;
	}

	@Override
 	public String toString(){
		return 
			"EnrollmentConfigAssetResponse{" + 
			"config = '" + config + '\'' + 
			"}";
		}
}
