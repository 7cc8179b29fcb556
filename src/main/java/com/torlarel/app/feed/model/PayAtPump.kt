package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName as b_2

/**
 * All three fields are nullable, so copy, header and icon may each be absent.
 */
data class PayAtPump(
    @b_2("copy") val copy: String?,
    @b_2("header") val header: String?,
    @b_2("icon") val icon: String?
) : RouteInfo()
