package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Nothing here ties button to active, so button may be null even when active is true.
 */
data class SecondaryButton(
    @field:JsonName("button")
    val button: String?,
    @field:JsonName("active")
    val active: Boolean
) : RouteInfo()
