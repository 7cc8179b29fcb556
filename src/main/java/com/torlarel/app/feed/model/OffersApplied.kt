/*
 * Gson-parsed header and fine-print text, null when their JSON keys are absent; a RouteInfo
 * subtype.
 */
package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

data class OffersApplied(
    @SerializedName("fine_print") val finePrint: String?,
    @SerializedName("header") val header: String?
) : RouteInfo()
