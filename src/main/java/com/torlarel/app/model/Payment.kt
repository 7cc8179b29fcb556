/*
 * Describes a payment that Gson maps from JSON. Amount is the only field without a Kotlin default,
 * so code that builds one directly must supply it.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class Payment(
    @field:SerializedName("type") val type: String? = null,
    @field:SerializedName("amount") val amount: Double,
    @field:SerializedName("display") val display: String? = null,
    @field:SerializedName("action_route") val actionRoute: String? = null,
    @field:SerializedName("gateway") val gateway: String? = null,
    @field:SerializedName("gatewayMerchantId") val gatewayMerchantId: String? = null
)
