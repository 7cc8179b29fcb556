package com.torlarel.app.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * subHeader and messageCount may be null; messageCount is a string, not a number.
 */
data class HeaderBaseData(
    @b_2("header")
    val headerData: HeaderData,
    @b_2("sub_header")
    val subHeader: List<SubHeaderData>?,
    @b_2("message_count")
    val messageCount: String?,
)
