/*
 * Holds one text and value pair, with a flag marking it bold.
 */
package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName

data class ItemX(
    @SerializedName("bold")
    val bold: Boolean,
    @SerializedName("text")
    val text: String?,
    @SerializedName("value")
    val value: String?
)
