/*
 * currentDiscount has no default, so the class has no no-arg constructor. As with FeedItem, Gson
 * then builds it without running the constructor, and a missing current_discount stays null
 * despite its non-null type.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** The fuel rewards card: the discount earned now, the last one, and the basket toward the next. */
data class FuelRewardsData(
    @SerializedName("current_discount") val currentDiscount: Discount,
    @SerializedName("recent_activity") val recentActivity: Discount? = null,
    @SerializedName("market_basket") val marketBasket: MarketBasket? = null,
) {
    /**
     * One shape serves both the current discount and the most recent activity.
     */
    data class Discount(
        @SerializedName("discount") val discount: String? = null,
        @SerializedName("label") val label: String? = null,
        @SerializedName("fine_print") val finePrint: String? = null,
    )

    /**
     * Amounts and percentFull stay strings. percentFull falls back to "0" when its key is absent.
     */
    data class MarketBasket(
        @SerializedName("current_amount") val currentAmount: String? = null,
        @SerializedName("max_amount") val maxAmount: String? = null,
        @SerializedName("fine_print") val finePrint: String? = null,
        @SerializedName("percent_full") val percentFull: String = "0",
    )
}
