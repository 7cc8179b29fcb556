package com.torlarel.app.feed.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * stats is non-null, so an empty list, not null, means no stats.
 */
data class GameStats(
    @b_2("header_icon")
    val headerIcon: String?,
    @b_2("header_label")
    val headerLabel: String?,
    @b_2("stats")
    val stats: List<Stats>
)
