/*
 * Holds three Long time values, read from snake_case JSON keys, plus an optional tag text.
 */
package com.torlarel.app.feed.model

import com.google.gson.annotations.SerializedName

data class Statistics(
    @SerializedName("current_time") val currentTime: Long,
    @SerializedName("end_time") val endTime: Long,
    @SerializedName("start_time") val startTime: Long,
    @SerializedName("tag_text") val tagText: String?,
)
