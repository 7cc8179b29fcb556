/*
 * Immutable model of one dialog field, read through Gson, where SerializedName tags set the JSON
 * keys. For example, masking_options maps to maskingOptions and action_route to actionRoute. It
 * extends RouteInfo and nests Content, Group, Validation, MaskingOptions, Border, DropDown and
 * ListItem values.
 */
package com.torlarel.app.dialog

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

/**
 * Most properties are nullable with null defaults. The nullable maskingOptions, border, action,
 * actionRoute, noResultsText and focus have no default, so every constructor call must pass them.
 * label and background_color are non-null Strings.
 */
data class Field(

    @SerializedName("content")
    val content: Content? = null,
    @SerializedName("selected") val selected: Int? = null,
    @SerializedName("group") val group: Group? = null,
    @SerializedName("placeholder") val placeholder: String? = null,
    val name: String? = null,

    @SerializedName("text")
    val text: String? =null,

    @SerializedName("type")
    val type: String? =null,

    @SerializedName("title") val title: String? = null,

    @SerializedName("validation")
    val validation: Validation? = null,

    @SerializedName("masking_options")
    val maskingOptions : MaskingOptions?,
    @SerializedName("dropdown") val dropDown: List<DropDown>? = null,
    val list: List<ListItem>? = null,
    val icon: String? = null,
    val border: Border?,
    val action: String?,
    @SerializedName("action_route")
    val actionRoute: String?,
    val label: String,
    val background_color :String,
    @SerializedName("no_results_text")val noResultsText: String?,
    val focus : Boolean?,
) : RouteInfo() {

}
