/*
 * Holds a header link's title, bound from the JSON key title.
 */
package com.torlarel.app.ordering.models

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

data class HeaderLink(
    @SerializedName("title")
    val title: String
): RouteInfo()
