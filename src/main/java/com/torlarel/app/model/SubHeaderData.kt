package com.torlarel.app.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only type is optional; title and subtitle have no default, so both must be supplied.
 */
data class SubHeaderData(@b_2("title")
						 val title: String,
						 @b_2("subtitle")
						 val subtitle: String,
						 @b_2("type")
						 val type: String? = null): RouteInfo() {
}
