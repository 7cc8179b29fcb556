package com.torlarel.app.dialog

import com.google.gson.annotations.SerializedName as b_2

/**
 * weight is tagged b_2 "width" and is the only non-null property.
 */
data class Group(
    @b_2("row") val row: Int? = null,
    @b_2("column_count") val column_count: Int? = null,
    @b_2("column") val column: Int? = null,
    @b_2("width") val weight: Int
) {
}
