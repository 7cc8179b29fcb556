/*
 * Gson-mapped basket page: a title, a footer button, an optional header, and sections read from
 * the sections key.
 */
package com.torlarel.app.ordering.models

import com.torlarel.app.model.HeaderData
import com.google.gson.annotations.SerializedName

/**
 * Only headerData has a default, so the other three arguments must be passed.
 */
data class OrderBasketData(
    @SerializedName("footer_button")
    val footerButton: FooterButton,
    @SerializedName("page_title")
    val pageTitle: String,
    @SerializedName("sections")
    val basketSections: List<BasketSections>,
    @SerializedName("header")
    val headerData: HeaderData? = null
)
