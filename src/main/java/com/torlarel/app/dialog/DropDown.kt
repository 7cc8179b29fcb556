package com.torlarel.app.dialog

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so an empty DropDown is valid; a null selected differs from
 * false.
 */
data class DropDown(
    //The id of the option.
    @SerializedName("id") val id: String? = null,

    @SerializedName("selected") val selected: Boolean? = null,
    //The text label of this option.
    @SerializedName("label") val label: String? = null
) {
}
