/*
 * Gson-mapped optional icon and copy strings, each defaulting to null.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class LinesItem(
	@SerializedName("icon") val icon: String? = null,
	@SerializedName("copy") val copy: String? = null
)
