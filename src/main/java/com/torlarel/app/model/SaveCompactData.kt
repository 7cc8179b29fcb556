/*
 * Gson model for a save response: alert text and button, status, interaction and refresh flags,
 * and whether to animate, with route fields inherited from RouteInfo.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class SaveCompactData(
    @SerializedName("alert")
    var alert: Boolean? = null,
    @SerializedName("alert_button")
    var alertButton: String? = null,
    @SerializedName("alert_copy")
    var alertCopy: String? = null,
    @SerializedName("status") var status: Boolean, @SerializedName("interactive_disabled") val isInteractiveDisabled: Boolean = false,
    @SerializedName("refresh_page")
    val isRefreshPage : Boolean = false,
    @SerializedName("show_animation")
    var showAnimation: Boolean,
) : RouteInfo()
