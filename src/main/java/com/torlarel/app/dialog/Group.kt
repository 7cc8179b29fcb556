package com.torlarel.app.dialog

import com.google.gson.annotations.SerializedName

/**
 * weight is tagged SerializedName "width" and is the only non-null property.
 */
data class Group(
    @SerializedName("row") val row: Int? = null,
    @SerializedName("column_count") val column_count: Int? = null,
    @SerializedName("column") val column: Int? = null,
    @SerializedName("width") val weight: Int
) {
}
