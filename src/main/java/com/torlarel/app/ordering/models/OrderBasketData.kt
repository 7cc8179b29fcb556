package com.torlarel.app.ordering.models

import com.torlarel.app.model.HeaderData
import com.google.gson.annotations.SerializedName as b_2

/**
 * headerData is the only field that may be omitted. It defaults to null.
 */
data class OrderBasketData(
    @b_2("footer_button")
    val footerButton: FooterButton,
    @b_2("page_title")
    val pageTitle: String,
    @b_2("sections")
    val basketSections: List<BasketSections>,
    @b_2("header")
    val headerData: HeaderData? = null
)
