/*
 * Gson-parsed header, copy text and icon, each nullable, carried as a RouteInfo subtype.
 */
package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

data class PayAtPump(
    @SerializedName("copy") val copy: String?,
    @SerializedName("header") val header: String?,
    @SerializedName("icon") val icon: String?
) : RouteInfo()
