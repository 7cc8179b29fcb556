/*
 * Gson model for a scanner post result: a validity flag, toast or invalid details, and inherited
 * route fields.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class ScannerPostResponse(
     val valid : Boolean? = null,
     @SerializedName("valid_toast")
     val validToast : ValidToast? = null,
     val invalid : Invalid? = null,
) : RouteInfo()
