package com.torlarel.app.dialog

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName as b_2

/**
 * Only label and background_color are non-nullable. Nullable properties without defaults, such as
 * border, action and focus, must still be passed in every constructor call.
 */
data class Field(

    @b_2("content")
    val content: Content? = null,
    @b_2("selected") val selected: Int? = null,
    @b_2("group") val group: Group? = null,
    @b_2("placeholder") val placeholder: String? = null,
    val name: String? = null,

    @b_2("text")
    val text: String? =null,

    @b_2("type")
    val type: String? =null,

    @b_2("title") val title: String? = null,

    @b_2("validation")
    val validation: Validation? = null,

    @b_2("masking_options")
    val maskingOptions : MaskingOptions?,
    @b_2("dropdown") val dropDown: List<DropDown>? = null,
    val list: List<ListItem>? = null,
    val icon: String? = null,
    val border: Border?,
    val action: String?,
    @b_2("action_route")
    val actionRoute: String?,
    val label: String,
    val background_color :String,
    @b_2("no_results_text")val noResultsText: String?,
    val focus : Boolean?,
) : RouteInfo() {

}
