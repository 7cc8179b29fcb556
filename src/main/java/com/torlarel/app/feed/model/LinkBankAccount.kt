package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName as b_2

/**
 * All four fields are nullable, so every display value may be absent.
 */
data class LinkBankAccount(
    @b_2("label") val label: String?,
    @b_2("status") val status: String?,
    @b_2("fine_print") val finePrint: String?,
    @b_2("left_icon") val leftIcon: String?
) : RouteInfo()
