/*
 * Holds the colors, icon and label of a floating button, which Gson fills from snake_case JSON
 * keys.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class PageFloatingButton(

    @field:SerializedName("background_color")
    val backgroundColor: String,

    @field:SerializedName("icon")
    val icon: String,

    @field:SerializedName("text")
    val text: String,

    @field:SerializedName("text_color")
    val textColor: String,

) : RouteInfo()
