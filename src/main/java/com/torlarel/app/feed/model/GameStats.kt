/*
 * Holds a game's stats list with an optional header icon and label, parsed by Gson.
 */
package com.torlarel.app.feed.model

import com.google.gson.annotations.SerializedName

data class GameStats(
    @SerializedName("header_icon")
    val headerIcon: String?,
    @SerializedName("header_label")
    val headerLabel: String?,
    @SerializedName("stats")
    val stats: List<Stats>
)
