/*
 * Gson fills these video settings from JSON, mapping snake_case keys through SerializedName; only
 * thumbnail may be null.
 */
package com.torlarel.app.feed.model

import com.google.gson.annotations.SerializedName

data class VideoData(
    val autoplay: Boolean,
    val file: String,
    @SerializedName("full_screen")
    val fullScreen: Boolean,
    @SerializedName("height_ratio")
    val heightRatio: Float,
    val thumbnail: String?,
    @SerializedName("video_loop")
    val videoLoop: Boolean
)
