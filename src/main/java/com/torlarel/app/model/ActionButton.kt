/*
 * Holds button text and colour strings as a RouteInfo subtype; only backgroundColor defaults to
 * null when built in code.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class ActionButton(
    val text: String?,
    @SerializedName("text_color") val textColor: String,
    @SerializedName("background_color") val backgroundColor: String? = null,
): RouteInfo()
