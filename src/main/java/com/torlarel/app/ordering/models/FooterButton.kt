/*
 * Carries a footer button's title and enabled flag, read from JSON through Gson.
 */
package com.torlarel.app.ordering.models

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

data class FooterButton(
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("title")
    val title: String
): RouteInfo()
