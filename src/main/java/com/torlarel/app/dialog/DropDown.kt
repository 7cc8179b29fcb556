package com.torlarel.app.dialog

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property defaults to null, so an empty DropDown is valid; a null selected differs from
 * false.
 */
data class DropDown(
    //The id of the option.
    @b_2("id") val id: String? = null,

    @b_2("selected") val selected: Boolean? = null,
    //The text label of this option.
    @b_2("label") val label: String? = null
) {
}
