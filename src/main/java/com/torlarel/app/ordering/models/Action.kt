/*
 * Holds an action's title and optional image URL, read from the JSON keys title and image_url.
 */
package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName
import com.torlarel.app.model.RouteInfo

data class Action(
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("title")
    val title: String
) : RouteInfo()
