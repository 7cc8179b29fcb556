/*
 * Gson-mapped secondary button, nested in ScratchCard; its button text may be null, but active may
 * not.
 */
package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

data class SecondaryButton(
    @field:SerializedName("button")
    val button: String?,
    @field:SerializedName("active")
    val active: Boolean
) : RouteInfo()
