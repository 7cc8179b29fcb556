package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are nullable, so either header or fine print may be missing.
 */
data class OffersApplied(
    @b_2("fine_print") val finePrint: String?,
    @b_2("header") val header: String?
) : RouteInfo()
