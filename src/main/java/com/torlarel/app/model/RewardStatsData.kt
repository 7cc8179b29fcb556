package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** One of the user's game stats: a figure, its label and a line under it. */
data class RewardStatsData(
    @SerializedName("heading") val heading: String? = null,
    @SerializedName("heading_label") val headingLabel: String? = null,
    @SerializedName("subject") val subject: String? = null,
)
