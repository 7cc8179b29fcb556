/*
 * Holds a sub-header's title and subtitle plus an optional type, read by Gson from the matching
 * JSON keys.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class SubHeaderData(@SerializedName("title")
						 val title: String,
						 @SerializedName("subtitle")
						 val subtitle: String,
						 @SerializedName("type")
						 val type: String? = null): RouteInfo() {
}
