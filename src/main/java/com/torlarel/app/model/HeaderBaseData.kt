/*
 * Gson target that pairs one required header with optional sub-headers and a message count read as
 * text.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class HeaderBaseData(
    @SerializedName("header")
    val headerData: HeaderData,
    @SerializedName("sub_header")
    val subHeader: List<SubHeaderData>?,
    @SerializedName("message_count")
    val messageCount: String?,
)
