/*
 * Holds an icon, title and subtitle, each read from the JSON key of the same name.
 */
package com.torlarel.app.feed.model

import com.google.gson.annotations.SerializedName

data class Stats(
    @SerializedName("icon") val icon: String,
    @SerializedName("subtitle") val subtitle: String,
    @SerializedName("title") val title: String,
)
