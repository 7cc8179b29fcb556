package com.torlarel.app.feed.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * All three time fields are non-null Longs; only tagText may be null.
 */
data class Statistics(
    @b_2("current_time") val currentTime: Long,
    @b_2("end_time") val endTime: Long,
    @b_2("start_time") val startTime: Long,
    @b_2("tag_text") val tagText: String?,
)
