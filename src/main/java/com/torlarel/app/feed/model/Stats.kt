package com.torlarel.app.feed.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Data-class equality compares icon, subtitle and title; none may be null.
 */
data class Stats(
    @b_2("icon") val icon: String,
    @b_2("subtitle") val subtitle: String,
    @b_2("title") val title: String,
)
